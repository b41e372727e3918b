/*
 * Shows the voter (DPT) list for the TPS and deskel saved in the data_login preferences, and lets
 * the user check a single NIK. When the view is created, it sets up the RecyclerView and wires the
 * check button. It then shows the progress bar and asks getDptHistory for the list, whose reply
 * goes to a DptListCallback. A button click validates the typed NIK and, if it passes, sends
 * getDptByNik with a DptCekCallback. Views come from an id-keyed cache that is cleared in
 * onDestroyView, and the NIK field is emptied on every resume.
 */
package app.verification.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.network.api.ApiService;
import app.ui.dialog.MessageDialogHelper;
import app.garbelia.model.Voter;

import com.google.android.material.button.MaterialButton;
import com.jalrilin.e_garbelia.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class DataDptFragment extends Fragment {

    public MessageDialogHelper toastHelper = new MessageDialogHelper();

    public SharedPreferences prefs;
    public ArrayList<Voter> dataDpt;
    /**
     * Caches views of the current root view by id; it is created on first lookup and emptied when
     * the view is destroyed.
     */
    public HashMap _$_data_dpt_layout_CF;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_dpt, container, false);
    }

    // Looks a view up in the fragment's root view once and caches it by id.
    public View _$_findCachedViewById(int viewId) {
        if (this._$_data_dpt_layout_CF == null) {
            this._$_data_dpt_layout_CF = new HashMap();
        }

        View candidate = (View)this._$_data_dpt_layout_CF.get(Integer.valueOf(viewId));
        View result = candidate;
        // An id that is not cached yet, or that was cached as null, is searched again. While
        // getView is null, nothing is stored and null is returned.
        if (candidate == null) {
            candidate = getView();
            result = candidate;
            if (candidate != null) {
                result = candidate.findViewById(viewId);
                this._$_data_dpt_layout_CF.put(Integer.valueOf(viewId), result);
            }
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing keeps views of the destroyed layout from being handed out after the fragment's
        // view is recreated.
        if (this._$_data_dpt_layout_CF != null) {
            this._$_data_dpt_layout_CF.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        Context context = getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("data_login", 0);

        this.prefs = sharedPreferences;
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.fragment_data_dpt_recyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        }
        // Served from the cache filled by the previous lookup of the same id.
        recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.fragment_data_dpt_recyclerView);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        ((MaterialButton)this._$_findCachedViewById(ViewIds.fragment_data_dpt_cek_nik_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText nikInput = (EditText)DataDptFragment.this._$_findCachedViewById(ViewIds.fragment_data_dpt_nik_input);
                Editable nik = nikInput.getText();
                // An empty field shows Masukkan Data NIK, and 16 or more characters are sent to
                // getDptByNik. Anything from 1 to 15 characters, such as a 15-digit entry, shows
                // Format NIK Salah. Only the length is checked, so a 16-character entry with
                // letters is also sent.
                if (nik == null || nik.length() == 0) {
                    toastHelper.showMessage(DataDptFragment.this.getContext(), "Masukkan Data NIK");
                } else if (nik.length() >= 16) {
                    String nikString = nik.toString();
                    ProgressBar progressBar = (ProgressBar)DataDptFragment.this._$_findCachedViewById(ViewIds.fragment_data_dpt_cek_progressBar);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    ApiService api = ApiService.serviceFactory.create();
                    // String.valueOf turns a missing preference, which getString returns as null,
                    // into the four-letter text null, and that text is what the request then
                    // sends.
                    String idTps = String.valueOf(DataDptFragment.this.prefs.getString("tps", (String)null));
                    String idDeskel = String.valueOf(DataDptFragment.this.prefs.getString("id_deskel", (String)null));

                    // The same ApiService instance used for this request is handed to
                    // DptCekCallback along with the fragment.
                    api.getDptByNik(idTps, idDeskel, nikString).enqueue(new DptCekCallback(DataDptFragment.this, api));
                } else {
                    toastHelper.showMessage(DataDptFragment.this.getContext(), "Format NIK Salah");
                }

            }
        });

        // The check-NIK progress bar is also shown for the initial list load, so the same bar
        // covers both requests.
        ProgressBar progressBar = (ProgressBar)this._$_findCachedViewById(ViewIds.fragment_data_dpt_cek_progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiService service = ApiService.serviceFactory.create();
        String nomorTps = String.valueOf(this.prefs.getString("tps", null));
        String idDeskel = String.valueOf(this.prefs.getString("id_deskel", null));
        // The list request starts on every onViewCreated, whether or not a NIK check is ever made.
        service.getDptHistory(nomorTps, idDeskel).enqueue(new DptListCallback(this));
    }

    @Override
    public void onResume(){
        // Each resume empties the NIK field, so pressing the button straight away shows Masukkan
        // Data NIK.
        super.onResume();
        ((EditText)this._$_findCachedViewById(ViewIds.fragment_data_dpt_nik_input)).setText("");
    }
}
