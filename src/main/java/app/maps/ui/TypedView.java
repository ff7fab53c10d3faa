/*
 * Pairs an item view with its view type; both fields are final and set once.
 */
package app.maps.ui;

import android.view.View;

public final class TypedView {
    public TypedView(View itemView, int viewType) {
        this.viewType = viewType;
        this.itemView = itemView;
    }

    public final int viewType;

    public final View itemView;
}
