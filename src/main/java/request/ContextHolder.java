package request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import app.image.DimensionConstants;
import app.image.PixelDimension;
import app.image.Scale;
import app.image.Size;
import results.Range;

/**
 * What a loader is given with the data it loads: the context to resolve resources and content
 * with, and the size the result is wanted at (0 = the source's own size) with its limits.
 */
public class ContextHolder {

    /** An empty request, for factories that are asked without a context. */
    public static final ContextHolder instance = new ContextHolder(null);

    public final Context context;
    public int width;
    public int height;
    public int widthLimit = Integer.MAX_VALUE;
    public int heightLimit = Integer.MAX_VALUE;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public ContextHolder(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    // ==================== Decode options (the bitmap decoder, FunctionAdapter case 17) ====================

    /** The bitmap config asked for; a rotated or flipped image is never decoded to HARDWARE. */
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /** The colour space to decode into (API 26+); null keeps the image's own. */
    public ColorSpace colorSpace;
    /** How the image is fitted to {@link #getSize()}. */
    public Scale scale = Scale.FIT;
    /** Lets an opaque JPEG decode to RGB_565. */
    public boolean allowRgb565;
    public boolean premultipliedAlpha = true;
    /** Never scales the image above its sampled size. */
    public boolean limitUpscale;

    /** {@link #width} and {@link #height} as a decode size; 0 along an axis keeps the source's own. */
    public Size getSize() {
        Range w = width > 0 ? new PixelDimension(width) : DimensionConstants.WRAP_CONTENT;
        Range h = height > 0 ? new PixelDimension(height) : DimensionConstants.WRAP_CONTENT;
        return new Size(w, h);
    }
}
