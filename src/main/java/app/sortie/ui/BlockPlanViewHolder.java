/*
 * Holds a list row's views, each looked up once by id in the constructor: four plan views (name,
 * state, detail, action) and four more text views. Any id missing from the inflated layout leaves
 * its field null.
 */
package app.sortie.ui;

import app.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.ixdenix.ags.R;

public final class BlockPlanViewHolder extends ViewHolder {

    public final View rootView;
    public final TextView detailView;
    public final TextView nameView;
    public final TextView statusView;

    public final TextView actionView;

    /**
     * The block row of the block management list (the same five-text row BatteryAdapter binds):
     * the block's name, creation date, area and region.
     */
    public final TextView nameText;
    public final TextView dateText;
    public final TextView areaText;
    public final TextView regionText;

    public BlockPlanViewHolder(View view) {
        super(view);
        // getRootView returns the top of the hierarchy the row belongs to, which is not
        // necessarily the row view itself.
        this.rootView = view.getRootView();
        this.nameView = (TextView) view.findViewById(R.id.tvPlanName);
        this.statusView = (TextView) view.findViewById(R.id.tvPlanState);
        this.detailView = (TextView) view.findViewById(R.id.tvPlanDetail);
        this.actionView = (TextView) view.findViewById(R.id.btnPlanAction);
        // The ids do not follow the field order: nameText is second_text, dateText is third_text,
        // areaText is first_text and regionText is fifth_text; no fourth text view is held.
        this.nameText = (TextView) view.findViewById(R.id.second_text);
        this.dateText = (TextView) view.findViewById(R.id.third_text);
        this.areaText = (TextView) view.findViewById(R.id.first_text);
        this.regionText = (TextView) view.findViewById(R.id.fifth_text);
    }
}
