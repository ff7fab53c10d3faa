/*
 * Inflates the manual work page and finds its four child views by ID. If any of them is absent, it
 * throws a NullPointerException that names that ID. The constructor is private, so inflate is the
 * only way to get an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdenix.ags.R;
import com.ixdenix.ags.ui.widget.ParamManualLayout;

import views.ViewFinder;

/**
 * The manual work page (ManualFragment, layout fragment_manual): its work parameter box, the
 * icon that expands and folds it, and the page's two buttons.
 */
public final class ManualWorkBinding {
    private final FrameLayout root;
    public final ParamManualLayout paramLayout;
    public final ImageView expandIcon;
    public final TextView primaryButton;
    public final TextView secondaryButton;

    private ManualWorkBinding(FrameLayout root, ParamManualLayout paramLayout, ImageView expandIcon,
            TextView primaryButton, TextView secondaryButton) {
        this.root = root;
        this.paramLayout = paramLayout;
        this.expandIcon = expandIcon;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static ManualWorkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach false so that the layout's own root comes back, not
        // the parent, which lets the FrameLayout cast below hold. The root is then added to the
        // parent by hand when asked.
        View root = inflater.inflate(R.layout.fragment_manual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The order of these IDs fixes the indexes of views, which the constructor call below
        // reads as 0 to 3. Reordering one requires reordering the other.
        int[] ids = {R.id.paramLayout, R.id.expandIcon, R.id.primaryButton, R.id.secondaryButton};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildViewById(root, ids[i]);
            // The check stops at the first missing ID and reports only that one.
            if (views[i] == null) {
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new ManualWorkBinding((FrameLayout) root, (ParamManualLayout) views[0], (ImageView) views[1],
                (TextView) views[2], (TextView) views[3]);
    }
}
