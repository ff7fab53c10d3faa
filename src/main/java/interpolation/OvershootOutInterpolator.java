package interpolation;

/**
 * Linear out, slow in: starts at full speed and decelerates to rest, cubic Bezier (0, 0, 0.2, 1),
 * read from 201 samples.
 */
public final class OvershootOutInterpolator extends CurveInterpolator {

    private static final float[] VALUES = BezierSamples.sample(0f, 0f, 0.2f, 1f, 201);

    public OvershootOutInterpolator() {
        super(VALUES);
    }
}
