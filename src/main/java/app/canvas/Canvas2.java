/*
 * Declares the drawing surface contract, whose geometry is passed as packed long values, together
 * with static helpers that turn a flags bitmask into concrete defaults. The helpers rewrite some
 * arguments based on the flags, then delegate to the abstract draw methods. getSize and getCenter
 * are derived from the viewport that implementations return from getViewport.
 */
package app.canvas;

import common.AppExecutors;
import app.graphics.BitmapHolder;
import delegate.ListItem;
import app.remote.NaviInsertAdapter;
import app.graphics.RouteEditor;
import app.util.ToastUtils;
import views.ViewFinder;
import ui.Counter;
import app.core2.SortieIterator;
import ui.Surface;

public interface Canvas2 extends Surface {
    /**
     * Paint is always SolidPaint.DEFAULT, the factor is always 1.0 and the adapter is null. Flag 4
     * replaces the size argument with the space left between origin and the canvas size. Flag 0x40
     * picks mode 3; without it the mode is 0.
     */
    static void drawShapeDefault(Canvas2 canvas, long value, long size, int flags) {
        long origin = geom.Offsets.DEFAULT;
        if((flags & 4) != 0) {
            size = Canvas2.subtractPoints(canvas.getSize(), origin);
        }
        Paint2 paint = SolidPaint.DEFAULT;
        int mode = (flags & 0x40) == 0 ? 0 : 3;
        canvas.drawShape(value, origin, size, 1.0f, paint, null, mode);
    }

    /**
     * Flag 4 resets the factor to 1.0 and flag 8 swaps the styled paint for SolidPaint.DEFAULT.
     * Flags act only as skip-this-argument markers, and the mode passed on is always 3.
     */
    static void drawImageDefault(Canvas2 canvas, ListItem image, RouteEditor editor, float f, StyledPaint style, int flags) {
        if((flags & 4) != 0) {
            f = 1.0f;
        }
        Paint2 paint = (flags & 8) != 0 ? SolidPaint.DEFAULT : style;
        canvas.drawImage(image, editor, f, paint, null, 3);
    }

    /**
     * Subtracts b's x and y from a's width and height and packs the two differences. Example: a is
     * 100 by 50 and b is at (10, 5), giving a packed 90 by 45.
     */
    static long subtractPoints(long a, long b) {
        return ToastUtils.pack(geom.CoroutineRunner.getWidth(a) - geom.Offsets.getX(b), geom.CoroutineRunner.getHeight(a) - geom.Offsets.getY(b));
    }

    /**
     * Flag 2 makes the source start Counter.DEFAULT instead of offset, 0x10 makes targetSize equal
     * size, 0x20 resets the factor to 1.0, and 0x200 forces quality 1. The target offset is always
     * Counter.DEFAULT and the mode is always 3.
     */
    static void drawLayerDefault(Canvas2 canvas, BitmapHolder layer, long offset, long size, long targetSize, float f, NaviInsertAdapter adapter, int quality, int flags) {
        long start = (flags & 2) != 0 ? Counter.DEFAULT : offset;
        if((flags & 0x10) != 0) {
            targetSize = size;
        }
        if((flags & 0x20) != 0) {
            f = 1.0f;
        }
        if((flags & 0x200) != 0) {
            quality = 1;
        }
        canvas.drawLayer(layer, start, size, Counter.DEFAULT, targetSize, f, SolidPaint.DEFAULT, adapter, 3, quality);
    }

    /**
     * Halves the viewport width and height as floats. Example: a 300 by 201 viewport gives 150.0
     * by 100.5.
     */
    default long getCenter() {
        long size = this.getViewport().getSize();
        return ToastUtils.pack(geom.CoroutineRunner.getWidth(size) / 2.0f, geom.CoroutineRunner.getHeight(size) / 2.0f);
    }

    default long getSize() {
        return this.getViewport().getSize();
    }

    void drawImage(ListItem image, RouteEditor editor, float factor, Paint2 paint, NaviInsertAdapter adapter, int mode);

    void drawLayer(BitmapHolder layer, long offset, long size, long targetOffset, long targetSize, float factor, Paint2 paint, NaviInsertAdapter adapter, int mode, int quality);

    void drawShape(long value, long origin, long size, float factor, Paint2 paint, NaviInsertAdapter adapter, int mode);

    void drawStroke(long value, long start, long end, float width, int cap, float factor, NaviInsertAdapter adapter, int mode);

    SortieIterator getLayoutDirection();

    AppExecutors getViewport();
}
