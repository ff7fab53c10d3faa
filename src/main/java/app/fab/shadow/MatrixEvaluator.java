/*
 * Interpolates two 3x3 Matrix values entry by entry for a Matrix ValueAnimator. As a side effect
 * it stores the fraction in the host's shadowSize. The arrays and the result Matrix are reused, so
 * each evaluate overwrites the Matrix returned by the previous call.
 */
package app.fab.shadow;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import reflection.MathUtils;

public final class MatrixEvaluator implements TypeEvaluator {
    public final FabDelegate host;
    public final float[] startValues;
    public final float[] endValues;
    public final Matrix result;

    public MatrixEvaluator(FabDelegate host) {
        super();
        this.host = host;
        // Nine floats match the 3x3 layout that Matrix.getValues fills.
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.result = new Matrix();
    }

    @Override
    public final Object evaluate(final float n, final Object o, final Object o2) {
        final Matrix matrix = (Matrix) o;
        final Matrix matrix2 = (Matrix) o2;
        // The raw fraction, not an interpolated size, is what the host receives as shadowSize.
        this.host.shadowSize = n;
        final float[] startValues = this.startValues;
        matrix.getValues(startValues);
        final float[] endValues = this.endValues;
        matrix2.getValues(endValues);
        int i = 0;
        float n2 = n;
        while (i < 9) {
            final float n3 = startValues[i];
            // Each entry is recomputed in place in endValues by MathUtils.interpolate from its end
            // value, the fraction and its start value.
            endValues[i] = MathUtils.interpolate(endValues[i], n3, n2, n3);
            ++i;
        }
        this.result.setValues(endValues);
        return this.result;
    }
}
