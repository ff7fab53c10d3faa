/*
 * Binds an inflated layout_slice tree: its root LinearLayout, five buttons (four text, one image)
 * and the l2Panel container, each found once by id. inflate builds the tree and passes it to bind.
 * bind checks the ids in a fixed order and returns a binding only when every view is present;
 * otherwise it throws, naming the first missing id.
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
 * View binding of layout layout_slice (BlockSliceFragment), in the form the view-binding generator
 * gives it.
 */
public final class LayoutSliceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView errorCorrectionButton;
    /**
     * findChildViewById is generic, so the view it returns is cast to this field's type on
     * assignment. If the view under this id is not a LinearLayout, bind throws ClassCastException
     * rather than the missing-view error.
     */
    @NonNull
    public final LinearLayout l2Panel;
    @NonNull
    public final TextView slaveButton;

    /**
     * Private; instances come only from bind, after all six lookups are non-null.
     */
    private LayoutSliceBinding(@NonNull LinearLayout rootView, @NonNull TextView backButton,
            @NonNull ImageView closeButton, @NonNull TextView confirmButton,
            @NonNull TextView errorCorrectionButton, @NonNull LinearLayout l2Panel,
            @NonNull TextView slaveButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.errorCorrectionButton = errorCorrectionButton;
        this.l2Panel = l2Panel;
        this.slaveButton = slaveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSliceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the root's
        // layout_ attributes in the XML are not applied to it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSliceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent supplies the layout params, while false defers attaching to the addView
        // below; that only runs when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_slice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSliceBinding bind(@NonNull View rootView) {
        // id always holds the lookup in progress. For example, if backButton and closeButton are
        // found but confirmButton is not, the chain exits with id set to R.id.confirmButton, and
        // that name goes into the error.
        int id = R.id.backButton;
        TextView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton != null) {
                id = R.id.confirmButton;
                TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
                if (confirmButton != null) {
                    id = R.id.errorCorrectionButton;
                    TextView errorCorrectionButton = ViewBindings.findChildViewById(rootView, id);
                    if (errorCorrectionButton != null) {
                        id = R.id.l2Panel;
                        LinearLayout l2Panel = ViewBindings.findChildViewById(rootView, id);
                        if (l2Panel != null) {
                            id = R.id.slaveButton;
                            TextView slaveButton = ViewBindings.findChildViewById(rootView, id);
                            if (slaveButton != null) {
                                // Throws ClassCastException if the layout's root is not a
                                // LinearLayout.
                                return new LayoutSliceBinding((LinearLayout) rootView, backButton, closeButton,
                                        confirmButton, errorCorrectionButton, l2Panel, slaveButton);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
