/*
 * Binds a layout_refresh_list tree whose root is a SmartRefreshLayout. It finds the empty-state
 * image and the list by id, then exposes the root twice: through getRoot and through the refresh
 * field. The screens that include this layout bind it by calling bind on the included view.
 */
package com.ixdenix.ags.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenix.ags.R;
import com.ixdenix.api.widget.ClickableRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View binding of layout layout_refresh_list, the pull-to-refresh list that the list screens
 * (MySortiesFragment, MyTeamFragment) include as "inner": the refresh layout is the root, holding
 * the list and the image shown while the list is empty.
 */
public final class LayoutRefreshListBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final ClickableRecyclerView list;
    /**
     * Same object as rootView; bind passes one reference for both.
     */
    @NonNull
    public final SmartRefreshLayout refresh;

    private LayoutRefreshListBinding(@NonNull SmartRefreshLayout rootView, @NonNull ImageView emptyImage,
            @NonNull ClickableRecyclerView list, @NonNull SmartRefreshLayout refresh) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.list = list;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaches the root only through the addView below, when attachToParent is true; parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.layout_refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRefreshListBinding bind(@NonNull View rootView) {
        // Lookups run emptyImage first, then list; id holds the one in progress so the error names
        // the first missing view.
        int id = R.id.emptyImage;
        ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
        if (emptyImage != null) {
            id = R.id.list;
            ClickableRecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                // Throws ClassCastException if the included view is not a SmartRefreshLayout. That
                // includes a layout whose root is some other type.
                SmartRefreshLayout refresh = (SmartRefreshLayout) rootView;
                return new LayoutRefreshListBinding(refresh, emptyImage, list, refresh);
            }
        }
        // Reached only after a lookup has returned null; the full resource name of that id goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
