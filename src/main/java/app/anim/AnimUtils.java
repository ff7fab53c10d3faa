/*
 * Shared interpolator singletons plus helpers that map a value from one range onto another,
 * clamping at the ends.
 */
package app.anim;

import reflection.MathUtils;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolation.FastOutSlowInterpolator;
import interpolation.LinearOutInterpolator;
import interpolation.OvershootOutInterpolator;

public abstract class AnimUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    public static final FastOutSlowInterpolator fastOutSlowInterpolator = new FastOutSlowInterpolator();

    public static final LinearOutInterpolator fastOutInterpolator = new LinearOutInterpolator();

    public static final OvershootOutInterpolator linearOutInterpolator =
            new OvershootOutInterpolator();

    static {
        new DecelerateInterpolator();
    }

    public static float mapRange(float out0, float out1, float in0, float in1, float value) {
        // Clamps first, so out-of-range values return an endpoint and equal in0 and in1 never
        // reach the division; e.g. mapping in 10..20 to out 0..100, value 15 gives t 0.5 before
        // lerp.
        return (value <= in0)
                ? out0
                : ((value >= in1) ? out1 : lerp(out0, out1, (value - in0) / (in1 - in0)));
    }

    public static float lerp(float a, float b, float t) {
        return MathUtils.interpolate(b, a, t, a);
    }

    public static int lerpInt(int a, float t, int b) {
        // Rounds the scaled span before adding a; e.g. a 10, b 20, t 0.25 gives round(2.5) = 3, so
        // 13.
        return Math.round(t * (b - a)) + a;
    }
}
