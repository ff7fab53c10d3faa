/*
 * Immutable holder pairing a drawable with a selected flag, an integer duration and a title, each
 * set once by the constructor.
 */
package app.chain;

import android.graphics.drawable.Drawable;

public final class DrawableItem {
    public final Drawable drawable;
    public final boolean selected;
    public final int duration;
    public final String title;

    public DrawableItem(Drawable drawable, boolean selected, int duration, String title) {
        this.drawable = drawable;
        this.selected = selected;
        this.duration = duration;
        this.title = title;
    }
}
