package interpolation;

/**
 * Fast out, slow in: the standard easing curve, cubic Bezier (0.4, 0, 0.2, 1), read from 201
 * samples.
 */
public final class FastOutSlowInterpolator extends CurveInterpolator {

    private static final float[] VALUES = BezierSamples.sample(0.4f, 0f, 0.2f, 1f, 201);

    public FastOutSlowInterpolator() {
        super(VALUES);
    }
}
