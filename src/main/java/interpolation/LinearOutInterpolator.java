package interpolation;

/**
 * Fast out, linear in: accelerates from rest and ends at full speed, cubic Bezier (0.4, 0, 1, 1),
 * read from 201 samples.
 */
public final class LinearOutInterpolator extends CurveInterpolator {

    private static final float[] VALUES = BezierSamples.sample(0.4f, 0f, 1f, 1f, 201);

    public LinearOutInterpolator() {
        super(VALUES);
    }
}
