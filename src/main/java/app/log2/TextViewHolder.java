/*
 * Recycler holder that looks up three text views in the row once, at construction, so binding does
 * not search the view tree again.
 */
package app.log2;

import app.adapter.RecyclerHolder;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder extends RecyclerHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView dateView;

    public TextViewHolder(View row) {
        super(row);
        // findViewById returns null when the row layout lacks an id, and the field then stays
        // null.
        this.titleView = (TextView) row.findViewById(2131362681);
        this.subtitleView = (TextView) row.findViewById(2131362484);
        this.dateView = (TextView) row.findViewById(2131361940);
    }
}
