/*
 * Applies one animator frame to the FloatingActionButton held by a FabDelegate. It sets alpha, X
 * and Y scale and shadow size, then rebuilds the image matrix for the new shadow size. Every
 * endpoint is fixed at construction, and the animated value is cast to Float, so the animator must
 * produce Float values.
 */
package app.fab.shadow;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import app.anim.AnimUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The same Matrix is refilled by host.updateShadowMatrix on every frame and then set on the
     * fab, so it is reused across frames.
     */
    public final Matrix matrix;
    public final float startScaleX;
    public final float startScaleY;
    public final float endScale;
    public final float startShadow;
    public final float endShadow;
    public final FabDelegate host;
    public final float startAlpha;
    public final float endAlpha;

    public FabAnimationListener(FabDelegate host, float startAlpha, float endAlpha, float startScaleX, float endScale, float startScaleY, float startShadow, float endShadow, Matrix matrix) {
        super();
        this.host = host;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.startScaleX = startScaleX;
        this.endScale = endScale;
        this.startScaleY = startScaleY;
        this.startShadow = startShadow;
        this.endShadow = endShadow;
        this.matrix = matrix;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        final FabDelegate host = this.host;

        final float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Alpha goes through AnimUtils.mapRange with the bounds 0 and 0.2, while scale and shadow
        // use a plain lerp over the full fraction.
        host.fab.setAlpha(AnimUtils.mapRange(this.startAlpha, this.endAlpha, 0.0f, 0.2f, fraction));
        final FloatingActionButton fab = host.fab;
        // Both axes end at the shared endScale but start from their own start values.
        fab.setScaleX(AnimUtils.lerp(this.startScaleX, this.endScale, fraction));
        host.fab.setScaleY(AnimUtils.lerp(this.startScaleY, this.endScale, fraction));

        // The host's shadowSize is written before the matrix is rebuilt, and the same lerp is
        // computed again for the local value passed to updateShadowMatrix.
        host.shadowSize = AnimUtils.lerp(this.startShadow, this.endShadow, fraction);
        final float shadowSize = AnimUtils.lerp(this.startShadow, this.endShadow, fraction);

        final Matrix matrix = this.matrix;
        host.updateShadowMatrix(shadowSize, matrix);
        host.fab.setImageMatrix(matrix);
    }
}
