/*
 * Abstract drawable that also acts as a drawable callback and must handle a changed drawable.
 */
package graphics.icon;

import android.graphics.drawable.Drawable;

public abstract class ResourceDrawable extends Drawable implements Drawable.Callback, IconMarker {

    abstract public void onDrawableChanged(Drawable drawable);
}
