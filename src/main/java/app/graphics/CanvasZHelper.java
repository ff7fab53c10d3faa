/*
 * Switches Z ordering on a platform Canvas through a shared instance: true calls enableZ and false
 * calls disableZ.
 */
package app.graphics;

import android.graphics.Canvas;

public final class CanvasZHelper
{
    public static final CanvasZHelper instance = new CanvasZHelper();

    public final void enableZ(Canvas canvas, boolean enabled) {
        if (enabled) {
            canvas.enableZ();
        } else {
            canvas.disableZ();
        }
    }
}
