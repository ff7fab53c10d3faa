/*
 * Recycler holder that keeps a round avatar and two text views found in the row at construction;
 * the name and subtitle ids are the same ones TextViewHolder uses for its title and subtitle.
 */
package app.log2;

import app.adapter.RecyclerHolder;

import android.view.View;
import android.widget.TextView;

import com.ixdenix.api.widget.CircleImageView;

public final class UserViewHolder extends RecyclerHolder {
    public final CircleImageView avatar;
    public final TextView nameView;
    public final TextView subtitleView;

    public UserViewHolder(View row) {
        super(row);
        // The casts throw if the layout has another view type at these ids.
        this.avatar = (CircleImageView) row.findViewById(2131362442);
        this.nameView = (TextView) row.findViewById(2131362681);
        this.subtitleView = (TextView) row.findViewById(2131362484);
    }
}
