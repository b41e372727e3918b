/*
 * Shows the AA2 history screen for the logged-in user. When its view is created, it reads the user
 * id saved in the data_login preferences and gives the RecyclerView a vertical linear layout. It
 * then shows the progress bar and sends an asynchronous getAa2 request, whose reply goes to an
 * Aa2Callback that holds this fragment. Views are reached through an id-keyed cache that is
 * emptied in onDestroyView, so a recreated view never gets views from the old layout.
 */
package app.verification.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.network.api.ApiService;
import app.ui.dialog.MessageDialogHelper;
import app.garbelia.model.VerifiedFamilyCard;

import com.jalrilin.e_garbelia.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class Aa2KwkFragment extends Fragment {

    public MessageDialogHelper toastHelper = new MessageDialogHelper();

    public SharedPreferences prefs;
    /**
     * Stays 0 when no id was saved under data_login, and that 0 is then sent to getAa2.
     */
    public int userId = 0;
    public ArrayList<VerifiedFamilyCard> history;
    /**
     * Maps view ids to views found in the current root view; it is created lazily and cleared with
     * the view.
     */
    public HashMap _$_aa_kwk_layout_CF;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.verifikasi_aa2_action_menu, menu);
    }

    // Looks a view up in the fragment's root view once and caches it by id.
    public View _$_findCachedViewById(int viewId) {
        if (this._$_aa_kwk_layout_CF == null) {
            this._$_aa_kwk_layout_CF = new HashMap();
        }
        View candidate = (View) this._$_aa_kwk_layout_CF.get(Integer.valueOf(viewId));
        View result = candidate;
        // A missing entry, or one cached as null because the id is not in the layout, leads to a
        // fresh search. Before the view exists, getView returns null, so the result is null and
        // nothing is cached.
        if (candidate == null) {
            candidate = getView();
            result = candidate;
            if (candidate != null) {
                result = candidate.findViewById(viewId);
                this._$_aa_kwk_layout_CF.put(Integer.valueOf(viewId), result);
            }
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without clearing, the cache would keep views from the destroyed layout and return them
        // after the view is recreated.
        if (this._$_aa_kwk_layout_CF != null) {
            this._$_aa_kwk_layout_CF.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aa2_kwk, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and the verifikasi_aa2_action_menu items
        // appear.
        this.setHasOptionsMenu(true);

        Context context = this.getContext();
        this.prefs = context.getSharedPreferences("data_login", 0);
        this.userId = this.prefs.getInt("id", 0);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.fragment_aa2_kwk_recyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        }
        // This second lookup is served from the cache filled by the lookup above.
        recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.fragment_aa2_kwk_recyclerView);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.fragment_aa2_kwk_progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The request runs asynchronously, and nothing in this method hides the progress bar
        // again.
        ApiService.serviceFactory.create().getAa2(this.userId).enqueue(new Aa2Callback(this));
    }

}
