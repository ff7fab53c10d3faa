/*
 * A LinearLayout that only passes its Context to the base constructor.
 */
package app.maps.ui;

import android.content.Context;
import android.widget.LinearLayout;

public final class ContainerLayout extends LinearLayout {
    public ContainerLayout(Context context) {
        super(context);
    }
}
