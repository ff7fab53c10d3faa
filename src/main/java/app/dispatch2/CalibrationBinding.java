/*
 * Inflates or takes the device-version page and checks its child views, gathering them into one
 * holder. inflate always inflates unattached, attaches the root itself on request, then hands it
 * to bind. bind finds each required child by id in a fixed order: items, extra, store, statusView.
 * The first one it cannot find stops binding with an exception naming that view's resource.
 */
package app.dispatch2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenix.ags.R;

import views.ViewFinder;

/**
 * View binding of the device version page (layout fragment_device_info) that DeviceInfoFragment
 * and its FC, RC and battery pages share: the title (extra), the upgrade status line, the action
 * button the RC page shows (store) and the version list (items).
 */
public final class CalibrationBinding {
    public final View root;
    public final RecyclerView items;
    public final TextView extra;
    public final TextView store;
    public final TextView statusView;

    public CalibrationBinding(View root, RecyclerView items, TextView extra, TextView store, TextView statusView) {
        this.root = root;
        this.items = items;
        this.extra = extra;
        this.store = store;
        this.statusView = statusView;
    }

    public View getRoot() {
        return root;
    }

    /** Inflates layout fragment_device_info. */
    public static CalibrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards means the returned view is
        // always the page's own root, not the parent, so bind searches the page's tree.
        View root = inflater.inflate(R.layout.fragment_device_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CalibrationBinding bind(View rootView) {
        // id is set before each lookup, so when a lookup returns null it still holds that view's
        // id; a missing store, for example, leaves R.id.store for the message.
        int id = R.id.items;
        RecyclerView items = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (items != null) {
            id = R.id.extra;
            TextView extra = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (extra != null) {
                id = R.id.store;
                TextView store = (TextView) ViewFinder.findChildViewById(rootView, id);
                if (store != null) {
                    id = R.id.statusView;
                    TextView statusView = (TextView) ViewFinder.findChildViewById(rootView, id);
                    if (statusView != null) {
                        return new CalibrationBinding(rootView, items, extra, store, statusView);
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName gives the full "package:type/name"
        // form of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
