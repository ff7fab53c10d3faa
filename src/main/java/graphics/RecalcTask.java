package graphics;

import androidx.compose.ui.graphics.Path;

import app.core.UpgradeRequest;
import app.geometry.Bounds;
import app.graphics.BitmapHolder;

/**
 * A drawing surface of the Compose copies (what Compose calls a Canvas), with the operations
 * app.canvas.UnsupportedCanvas implements: the paint is an UpgradeRequest, offsets and sizes are
 * packed longs, clip modes are ints.
 */
public interface RecalcTask {
    void drawRoundRect(float left, float top, float right, float bottom, float radiusX, float radiusY, UpgradeRequest paint);

    void clipPath(Path path, int mode);

    void concat(float[] matrix);

    void drawItem(Path path, UpgradeRequest paint);

    void drawLine(long start, long end, UpgradeRequest paint);

    void clipRect(float left, float top, float right, float bottom, int mode);

    void translate(float dx, float dy);

    void save();

    void drawImageRect(BitmapHolder image, long sourceOffset, long sourceSize, long targetOffset, long targetSize, UpgradeRequest paint);

    void restore();

    void drawRect(float left, float top, float right, float bottom, UpgradeRequest paint);

    void scale(float sx, float sy);

    void saveLayer(Bounds bounds, UpgradeRequest paint);

    void enableZ();

    void disableZ();
}
