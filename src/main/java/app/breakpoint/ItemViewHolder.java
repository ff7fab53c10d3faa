package app.breakpoint;

import app.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends ViewHolder {
    public final TextView titleView;

    public ItemViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(2131363230);
        ((ImageView) view.findViewById(2131362221)).setOnClickListener(new WarnClickListener(this, 0));
        // The image and the whole row get separate WarnClickListener listeners, told apart by the second
        // argument, 0 or 1.
        view.setOnClickListener(new WarnClickListener(this, 1));
    }
}
