/*
 * Holds one process-wide Canvas, created with no bitmap and shared by every caller.
 */
package app.graphics;

import android.graphics.Canvas;

public abstract class SharedCanvas
{
    public static final Canvas canvas = new Canvas();
}
