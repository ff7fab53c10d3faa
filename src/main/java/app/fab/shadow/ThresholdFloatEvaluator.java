/*
 * Wraps a FloatEvaluator and clamps small results to zero. floatEvaluator must be assigned before
 * the first evaluate call. Negative results also fall below the threshold, so -3 comes back as 0.
 */
package app.fab.shadow;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public final class ThresholdFloatEvaluator implements TypeEvaluator {

    public FloatEvaluator floatEvaluator;

    // Values below 0.1 snap to zero.
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        final Float floatValue1 = (Float) startValue;
        final Float floatValue2 = (Float) endValue;
        final float floatValue3 = this.floatEvaluator.evaluate(fraction, floatValue1, floatValue2).floatValue();
        return (floatValue3 < 0.1f) ? Float.valueOf(0.0f) : Float.valueOf(floatValue3);
    }
}
