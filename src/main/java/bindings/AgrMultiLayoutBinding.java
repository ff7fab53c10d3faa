package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdenix.ags.R;

/**
 * Binding of the agr_multi_layout layout (the drone detail screen of the work management): the
 * back icon, the drone picture, model, id, number and status with its badge, the flight
 * statistics (area, sorties, flight time, area unit), the history entry and the drone's users and teams.
 */
public final class AgrMultiLayoutBinding {
    public final View root;
    public final View rootContainer;
    public final ImageView iconImage;
    public final ImageView sidePanel;
    public final TextView unitText;
    public final TextView labelText;
    public final TextView firstPanel;
    public final TextView valueText;
    public final View radarView;
    public final TextView titleText;
    public final TextView secondPanel;
    public final TextView thirdPanel;
    public final TextView fourthPanel;
    public final View extraPanel;
    public final View payload;
    public final TextView usersText;
    public final TextView teamsText;

    private AgrMultiLayoutBinding(View root, View[] v) {
        this.root = root;
        this.rootContainer = v[0];
        this.iconImage = (ImageView) v[1];
        this.sidePanel = (ImageView) v[2];
        this.unitText = (TextView) v[3];
        this.labelText = (TextView) v[4];
        this.firstPanel = (TextView) v[5];
        this.valueText = (TextView) v[6];
        this.radarView = v[7];
        this.titleText = (TextView) v[8];
        this.secondPanel = (TextView) v[9];
        this.thirdPanel = (TextView) v[10];
        this.fourthPanel = (TextView) v[11];
        this.extraPanel = v[12];
        this.payload = v[13];
        this.usersText = (TextView) v[14];
        this.teamsText = (TextView) v[15];
    }

    public static AgrMultiLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.agr_multi_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the inflated layout; a missing view aborts with its resource name. */
    public static AgrMultiLayoutBinding bind(View root) {
        int[] ids = {R.id.rootContainer, R.id.iconImage, R.id.sidePanel, R.id.unitText, R.id.labelText,
                R.id.firstPanel, R.id.valueText, R.id.radarView, R.id.titleText, R.id.secondPanel, R.id.thirdPanel,
                R.id.fourthPanel, R.id.extraPanel, R.id.payload, R.id.usersText, R.id.teamsText};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(ids[i]));
            }
        }
        return new AgrMultiLayoutBinding(root, views);
    }
}
