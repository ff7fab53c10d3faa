/*
 * Clickable frame layout that creates a BlocksLocalBinding over itself and its context at
 * construction and keeps it in helper.
 */
package app.map2;

import android.content.Context;
import android.widget.FrameLayout;

import app.ui.binding.BlocksLocalBinding;

public final class MapContainerLayout extends FrameLayout {

    public final BlocksLocalBinding helper;

    public MapContainerLayout(Context context) {
        super(context);
        helper = new BlocksLocalBinding(this, context);
        setClickable(true);
    }
}
