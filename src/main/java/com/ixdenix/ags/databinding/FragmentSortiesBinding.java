/*
 * Binds an inflated fragment_sorties tree: the root LinearLayout, the back image and the
 * selected-count text. It also binds three included layouts, each wrapped in its own binding
 * object (header, inner, switchable). bind looks these up by id in a fixed order and binds each
 * included layout as soon as it finds it. It either returns a complete binding or throws.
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
 * View binding of layout fragment_sorties (MySortiesFragment): the back button, the selection bar
 * ("header"), the refresh list ("inner"), the selected count and the totals row ("switchable").
 */
public final class FragmentSortiesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView back;
    /**
     * The header binding has its own selectedNum field, looked up by the same R.id.selectedNum.
     * The selectedNum lookup in this class searches the whole tree, so which of the two views it
     * gets depends on their order in the layout.
     */
    @NonNull
    public final LayoutSortiesHeaderBinding header;
    @NonNull
    public final LayoutRefreshListBinding inner;
    @NonNull
    public final TextView selectedNum;
    @NonNull
    public final LayoutSortiesSummaryBinding switchable;

    private FragmentSortiesBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull LayoutSortiesHeaderBinding header, @NonNull LayoutRefreshListBinding inner,
            @NonNull TextView selectedNum, @NonNull LayoutSortiesSummaryBinding switchable) {
        this.rootView = rootView;
        this.back = back;
        this.header = header;
        this.inner = inner;
        this.selectedNum = selectedNum;
        this.switchable = switchable;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSortiesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is attached only by the addView below, and only when attachToParent is true;
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_sorties, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSortiesBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the error below names the first missing id in the
        // order back, header, inner, selectedNum, switchable.
        int id = R.id.back;
        ImageView back = ViewBindings.findChildViewById(rootView, id);
        if (back != null) {
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                // Nested bind calls check the included layout's own children right away. A missing
                // child there throws that layout's error before the later ids here are tried.
                LayoutSortiesHeaderBinding headerBinding = LayoutSortiesHeaderBinding.bind(header);
                id = R.id.inner;
                View inner = ViewBindings.findChildViewById(rootView, id);
                if (inner != null) {
                    LayoutRefreshListBinding innerBinding = LayoutRefreshListBinding.bind(inner);
                    id = R.id.selectedNum;
                    TextView selectedNum = ViewBindings.findChildViewById(rootView, id);
                    if (selectedNum != null) {
                        id = R.id.switchable;
                        View switchable = ViewBindings.findChildViewById(rootView, id);
                        if (switchable != null) {
                            LayoutSortiesSummaryBinding switchableBinding = LayoutSortiesSummaryBinding.bind(switchable);
                            // Throws ClassCastException if the layout's root is not a
                            // LinearLayout.
                            return new FragmentSortiesBinding((LinearLayout) rootView, back, headerBinding,
                                    innerBinding, selectedNum, switchableBinding);
                        }
                    }
                }
            }
        }
        // Builds the message from the full resource name of the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
