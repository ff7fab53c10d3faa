/*
 * Binds an inflated fragment_simple_list tree: its root LinearLayout, the floating button, the
 * title and a nested LayoutRefreshListBinding built from the included view whose id is inner.
 * inflate builds the tree and passes it to bind, which returns a complete binding or throws.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixdenix.ags.R;

/**
 * View binding of layout fragment_simple_list (MyTeamFragment): a title, the included refresh list
 * ("inner") and the floating add button.
 */
public final class FragmentSimpleListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FloatingActionButton fab;
    /**
     * Holds the binding of the included layout rather than a view, so the list, empty image and
     * refresh layout are reached through this field.
     */
    @NonNull
    public final LayoutRefreshListBinding inner;
    @NonNull
    public final TextView title;

    private FragmentSimpleListBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton fab,
            @NonNull LayoutRefreshListBinding inner, @NonNull TextView title) {
        this.rootView = rootView;
        this.fab = fab;
        this.inner = inner;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSimpleListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSimpleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaches the root only through the addView below, and only when attachToParent is true;
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_simple_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSimpleListBinding bind(@NonNull View rootView) {
        int id = R.id.fab;
        FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
        if (fab != null) {
            // The included layout's root carries the id inner. Its own children are checked by
            // LayoutRefreshListBinding.bind, which throws its own missing-view error before title
            // is ever looked up.
            id = R.id.inner;
            View inner = ViewBindings.findChildViewById(rootView, id);
            if (inner != null) {
                LayoutRefreshListBinding innerBinding = LayoutRefreshListBinding.bind(inner);
                id = R.id.title;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    return new FragmentSimpleListBinding((LinearLayout) rootView, fab, innerBinding, title);
                }
            }
        }
        // id names the first view, in the order fab, inner, title, whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
