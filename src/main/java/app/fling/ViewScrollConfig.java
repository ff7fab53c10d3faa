/*
 * Reads the platform's scroll friction once, when the class loads.
 */
package app.fling;

import android.view.ViewConfiguration;

public abstract class ViewScrollConfig {

    public static final float scrollFriction = ViewConfiguration.getScrollFriction();
}
