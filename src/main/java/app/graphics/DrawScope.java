/*
 * Drawing surface contract with primitive draw calls, clip and transform operations and save,
 * restore and reset state calls. Two static helpers fill in fixed argument values.
 */
package app.graphics;

import app.core.UpgradeRequest;
import app.geometry.Bounds;
import androidx.compose.ui.graphics.Path;

public interface DrawScope
{
    void drawRect(float left, float top, float right, float bottom, UpgradeRequest paint);
    void pushTask(Path block, int priority);
    void drawBounds(Bounds bounds, UpgradeRequest paint);
    void clipRect(float left, float top, float right, float bottom, int mode);
    void drawImage(BitmapHolder image, long offset, long size, long dstOffsetAndSize, long style, UpgradeRequest paint);
    void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, UpgradeRequest paint);
    void translate(float x, float y);
    void endLayer();
    void drawLine(long cullClip, long color, UpgradeRequest paint);
    void restore();
    void save();
    void drawListItem(Path path,UpgradeRequest paint);
    void scale(float y,float x);
    void transform(float[] matrix);
    void reset();

    /**
     * Clips to the four edges of a Bounds, always with clip mode 1.
     */
    static void clipRect(DrawScope drawscope, Bounds bounds) {
        drawscope.clipRect(bounds.left, bounds.top, bounds.right, bounds.bottom, 1);
    }

    /**
     * Pushes the path with a fixed priority of 1.
     */
    static void pushTaskOnce(DrawScope drawscope, Path block) {
        drawscope.pushTask(block, 1);
    }
}
