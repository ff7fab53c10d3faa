/*
 * Row holder for LegendAdapter that shows one title. When tapped, it starts the activity listed at
 * the row's bound position in LegendAdapter.activities, using the adapter's context.
 */
package app.maps.ui;

import app.adapter.ViewHolder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public final class LegendViewHolder extends ViewHolder implements View.OnClickListener {
    public final LegendAdapter adapter;

    public final TextView titleView;

    public int position;

    public LegendViewHolder(LegendAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // position is the value last set by onBindViewHolder; for example, position 1 starts
        // LegalNoticeActivity.
        Intent intent = new Intent(adapter.context, LegendAdapter.activities.get(position));
        adapter.context.startActivity(intent);
    }
}
