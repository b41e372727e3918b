/*
 * Shows three cards, each with an illustration that Picasso loads and a click listener that opens
 * the matching generation screen. Lookups go through findCachedView, which keeps findViewById
 * results in viewCache keyed by id. onDestroyView empties that cache so a later view does not get
 * references to views that were destroyed.
 */
package app.ui.fragments;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.resources.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.jalrilin.e_garbelia.R;

import java.util.HashMap;

public final class GenerateFragment extends Fragment {
    /**
     * A raw map from boxed view id to view, created on first use.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate, container, false);
    }

    // Looks a view up once and keeps it until the view is destroyed.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A lookup that finds nothing stores null, which reads back as missing, so that id is
        // searched again on every call.
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is destroyed, getView returns null; the method
            // then returns null without caching.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Load each form illustration into its card.
        RequestCreator aa1Image = Picasso.get().load(R.drawable.aa1);
        // fit waits for the ImageView to be measured and resizes to its size; centerCrop then
        // fills it and trims the overflow. Picasso accepts centerCrop only after a resize or fit.
        aa1Image.fit();
        aa1Image.centerCrop();
        aa1Image.into((ImageView)findCachedView(ViewIds.fragment_generate_aa1_image), null);
        RequestCreator aa2Image = Picasso.get().load(R.drawable.aa2);
        aa2Image.fit();
        aa2Image.centerCrop();
        aa2Image.into((ImageView)findCachedView(ViewIds.fragment_generate_aa2_image), null);
        RequestCreator aa3Image = Picasso.get().load(R.drawable.aa3);
        aa3Image.fit();
        aa3Image.centerCrop();
        aa3Image.into((ImageView)findCachedView(ViewIds.fragment_generate_aa3_image), null);
        ((MaterialCardView)findCachedView(ViewIds.fragment_generate_aa1)).setOnClickListener(new GenerateCardClickListener(0, this));
        ((MaterialCardView)findCachedView(ViewIds.fragment_generate_aa2)).setOnClickListener(new GenerateCardClickListener(1, this));
        ((MaterialCardView)findCachedView(ViewIds.fragment_generate_aa3)).setOnClickListener(new GenerateCardClickListener(2, this));
    }

    @Override
    public void onDestroyView() {
        // Clearing after super lets the next onCreateView fill the cache with views from the new
        // layout.
        super.onDestroyView();
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

}
