/*
 * Interpolator driven by an evenly spaced sample table, returning exactly 0 or 1 outside the open
 * range (0, 1).
 */
package interpolation;

import reflection.MathUtils;

import android.view.animation.Interpolator;

public abstract class CurveInterpolator implements Interpolator {
    public final float stepSize;
    public final float[] samples;

    public CurveInterpolator(float[] samples) {
        this.samples = samples;
        this.stepSize = 1f / (float) (samples.length - 1);
    }

    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] samples = this.samples;
        // With n samples (at least two), the index is floor((n-1)f), capped at n-2 so min+1 stays
        // in range. For example, n=5 and f=0.6 give index 2, a step of 0.25 and a fraction of 0.4.
        int min = Math.min((int) ((((float) (samples.length - 1)) * f) / 1.0f), samples.length - 2);
        float step = this.stepSize;
        float start = samples[min];
        float fraction = (f - (((float) min) * step)) / step;
        return MathUtils.interpolate(samples[min + 1], start, fraction, start);
    }
}
