/*
 * Binds an inflated layout_sorties_summary tree: the root LinearLayout and one text view found by
 * id. The sorties screen binding calls bind on the included view.
 */
package com.ixdenix.ags.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenix.ags.R;

/**
 * View binding of layout layout_sorties_summary, the totals row the sorties screen includes as
 * "switchable"; its third text is the area unit label.
 */
public final class LayoutSortiesSummaryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The only child this binding holds; any other view in the row must be reached through
     * getRoot.
     */
    @NonNull
    public final TextView thirdText;

    private LayoutSortiesSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView thirdText) {
        this.rootView = rootView;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSortiesSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaches the root only through the addView below, when attachToParent is true; parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.layout_sorties_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSortiesSummaryBinding bind(@NonNull View rootView) {
        // There is a single lookup, so a failure always reports third_text.
        int id = R.id.third_text;
        TextView thirdText = ViewBindings.findChildViewById(rootView, id);
        if (thirdText != null) {
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutSortiesSummaryBinding((LinearLayout) rootView, thirdText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
