/*
 * Binds one indoor level row and, on click, moves the adapter's selection to this row before
 * passing the chosen level's indoor view to the map's controller. The click first rewrites
 * adapter.selectedIndex and rebinds the old row, then marks this row selected. It goes on only
 * when pickerHolder and its view's map are both present. It then either clears goto_, because the
 * view is already current or C_2.if_ finds it in the current region, or stores the view in goto_.
 */
package app.maps.ui;

import app.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import callback.IndoorLevelCallback;

import com.naver.maps.map.C_2;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.indoor.IndoorRegion;
import com.naver.maps.map.indoor.IndoorView;
import com.naver.maps.map.indoor.IndoorZone;
import com.naver.maps.map.widget.IndoorLevelPickerView;

import com.naver.maps.map.indoor.IndoorSelection;

public final class IndoorLevelViewHolder extends ViewHolder implements View.OnClickListener {
    public final IndoorLevelAdapter adapter;

    public final TextView nameView;

    public final View selectedIndicator;

    public IndoorLevelViewHolder(IndoorLevelAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        itemView.setOnClickListener(this);
        nameView = itemView.findViewById(R.id.name);
        selectedIndicator = itemView.findViewById(R.id.selected_indicator);
    }

    @Override
    public final void onClick(View view) {
        IndoorLevelAdapter adapter = this.adapter;
        int previousSelectedIndex = adapter.selectedIndex;
        adapter.selectedIndex = getAdapterPosition();
        // Rebinding the old row clears its highlight, because onBindViewHolder now compares that
        // row against the new selectedIndex.
        adapter.notifyItemChanged(previousSelectedIndex);

        // This row is marked selected directly rather than through notifyItemChanged on its own
        // position.
        itemView.setSelected(true);

        IndoorLevelCallback pickerHolder = adapter.pickerHolder;
        if (pickerHolder != null) {
            int position = getAdapterPosition();
            NaverMap map = ((IndoorLevelPickerView) pickerHolder.view).getMap();
            if (map != null) {
                // getIndoorView may return null, and in that case both checks below are skipped.
                IndoorView indoorView = ((IndoorZone) pickerHolder.zone).getLevels()[position].getIndoorView();
                C_2 controller = map.goto_;
                if (indoorView != null) {
                    // Already the selected view, or selectable in the current region: nothing is kept
                    IndoorSelection current = controller.else_;
                    if (current != null
                            && indoorView.equals(((IndoorRegion) current.region).getZones()[current.zoneIndex].getLevels()[current.levelIndex].getIndoorView())) {
                        // The current selection already resolves to this indoor view, so goto_ is
                        // cleared and nothing else changes.
                        controller.goto_ = null;
                        return;
                    }
                    IndoorRegion region = controller.case_;
                    if (region != null) {
                        // A non-null result for the current region and this view is passed to
                        // for_, and then goto_ is cleared.
                        IndoorSelection found = C_2.if_(region, indoorView);
                        if (found != null) {
                            controller.for_(found);
                            controller.goto_ = null;
                            return;
                        }
                    }
                }
                // Reached when the view is null, the region is null or no match was found; goto_
                // then takes indoorView, even if it is null.
                controller.goto_ = indoorView;
            }
        }
    }
}
