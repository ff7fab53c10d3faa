/*
 * Binds an inflated layout_sorties_header tree: the root LinearLayout, the select-all and
 * unselect-all texts, the selected-count text and the share image. The sorties screen binding
 * calls bind on the included view, and bind either returns all five views or throws, naming the
 * first missing id.
 */
package com.ixdenix.ags.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenix.ags.R;

/**
 * View binding of layout layout_sorties_header, the selection bar the sorties screen includes as
 * "header": select all, unselect all, the selected count and the share button.
 */
public final class LayoutSortiesHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView selectAll;
    /**
     * Looked up with the same R.id.selectedNum as the sorties screen's own selectedNum field. This
     * lookup is limited to the header's tree.
     */
    @NonNull
    public final TextView selectedNum;
    @NonNull
    public final ImageView share;
    @NonNull
    public final TextView unselectAll;

    private LayoutSortiesHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView selectAll,
            @NonNull TextView selectedNum, @NonNull ImageView share, @NonNull TextView unselectAll) {
        this.rootView = rootView;
        this.selectAll = selectAll;
        this.selectedNum = selectedNum;
        this.share = share;
        this.unselectAll = unselectAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSortiesHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaches the root only through the addView below, when attachToParent is true; parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.layout_sorties_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSortiesHeaderBinding bind(@NonNull View rootView) {
        // Lookups run selectAll, selectedNum, share, unselectAll, with id holding the one in
        // progress. The first null result therefore decides which name the error reports.
        int id = R.id.selectAll;
        TextView selectAll = ViewBindings.findChildViewById(rootView, id);
        if (selectAll != null) {
            id = R.id.selectedNum;
            TextView selectedNum = ViewBindings.findChildViewById(rootView, id);
            if (selectedNum != null) {
                id = R.id.share;
                ImageView share = ViewBindings.findChildViewById(rootView, id);
                if (share != null) {
                    id = R.id.unselectAll;
                    TextView unselectAll = ViewBindings.findChildViewById(rootView, id);
                    if (unselectAll != null) {
                        // Throws ClassCastException if the root of the header view is not a
                        // LinearLayout.
                        return new LayoutSortiesHeaderBinding((LinearLayout) rootView, selectAll, selectedNum,
                                share, unselectAll);
                    }
                }
            }
        }
        // Builds the message from the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
