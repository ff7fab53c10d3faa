package interpolation;

/**
 * Samples of a cubic Bezier easing curve from (0, 0) to (1, 1) with control points (x1, y1) and
 * (x2, y2): the curve's y at x = 0, 1/(n-1), ..., 1, for the lookup-table interpolators.
 */
final class BezierSamples {

    private BezierSamples() {
    }

    static float[] sample(float x1, float y1, float x2, float y2, int n) {
        float[] out = new float[n];
        for (int i = 0; i < n; i++) {
            double x = (double) i / (n - 1);
            // Solve bezierX(t) = x by bisection; the curve's x is increasing in t.
            double lo = 0, hi = 1, t = x;
            for (int k = 0; k < 50; k++) {
                t = (lo + hi) / 2;
                if (bezier(t, x1, x2) < x) {
                    lo = t;
                } else {
                    hi = t;
                }
            }
            out[i] = (float) bezier(t, y1, y2);
        }
        out[0] = 0f;
        out[n - 1] = 1f;
        return out;
    }

    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
