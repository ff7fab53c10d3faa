/*
 * Lists the levels of one indoor zone as rows, one per entry of zone.getLevels() in array order,
 * and highlights the row whose position equals selectedIndex. IndoorLevelViewHolder writes
 * selectedIndex on click and asks this adapter to rebind the row that was selected before, so
 * binding and clicking share that index. pickerHolder is not set by the constructor; clicks read
 * it to reach the map.
 */
package app.maps.ui;

import app.adapter.AdapterRefresher;
import app.adapter.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import callback.IndoorLevelCallback;

import com.naver.maps.map.indoor.IndoorLevel;
import com.naver.maps.map.indoor.IndoorZone;

public final class IndoorLevelAdapter extends AdapterRefresher {
    public final LayoutInflater inflater;

    public final IndoorZone zone;

    /**
     * Adapter position of the highlighted row; it starts at the constructor argument and is
     * replaced by each row click.
     */
    public int selectedIndex;

    public IndoorLevelCallback pickerHolder;

    public IndoorLevelAdapter(Context context, IndoorZone zone, int selectedIndex) {
        this.inflater = LayoutInflater.from(context);
        this.zone = zone;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndoorLevelViewHolder(this, inflater.inflate(2131558654, parent, false));
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        IndoorLevelViewHolder holder = (IndoorLevelViewHolder) viewHolder;

        // position indexes the same levels array that getItemCount sizes, so the two stay in step.
        IndoorLevel level = zone.getLevels()[position];
        holder.nameView.setText(level.getName());

        // Shows the indicator only for levels with connections.
        int visibility = (level.getConnections().length > 0) ? View.VISIBLE : View.GONE;
        holder.selectedIndicator.setVisibility(visibility);

        // Uses the holder's current adapter position rather than the position argument; with
        // selectedIndex 2, only the row at position 2 is marked selected.
        boolean selected = (holder.getAdapterPosition() == holder.adapter.selectedIndex);
        holder.itemView.setSelected(selected);
    }

    @Override
    public final int getItemCount() {
        return zone.getLevels().length;
    }
}
