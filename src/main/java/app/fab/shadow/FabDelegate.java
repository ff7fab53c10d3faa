package app.fab.shadow;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The show/hide animation state of one floating action button: the button, the current image
 * scale (shadowSize, driven by the animators) and the icon size the image matrix is built for.
 */
public class FabDelegate {

    public final FloatingActionButton fab;

    /** The image scale the running animation has reached. */
    public float shadowSize = 1f;

    /** Size of the icon in px; 0 leaves the image matrix at identity. */
    public int maxImageSize;

    private final RectF drawableBounds = new RectF();
    private final RectF imageBounds = new RectF();

    public FabDelegate(FloatingActionButton fab, int maxImageSize) {
        this.fab = fab;
        this.maxImageSize = maxImageSize;
    }

    /**
     * Sets matrix to fit the button's drawable into the icon square, scaled by scale around the
     * square's centre.
     */
    public void updateShadowMatrix(float scale, Matrix matrix) {
        matrix.reset();
        Drawable drawable = fab.getDrawable();
        if (drawable != null && maxImageSize != 0) {
            drawableBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageBounds.set(0, 0, maxImageSize, maxImageSize);
            matrix.setRectToRect(drawableBounds, imageBounds, Matrix.ScaleToFit.CENTER);
            matrix.postScale(scale, scale, maxImageSize / 2f, maxImageSize / 2f);
        }
    }
}
