/*
 * Orders IndexedPoint objects by x in mode 0 and by y in any other mode. Each coordinate is
 * multiplied by sign before Comparisons.compare runs, so a sign of -1 reverses the order.
 */
package geometry;

import app.geometry.CurvePoint;
import app.util.Comparisons;

import java.util.Comparator;

public final class PointComparator implements Comparator {
    public final int mode;
    public final int sign;

    public PointComparator(int sign, int mode) {
        this.mode = mode;
        this.sign = sign;
    }

    @Override public final int compare(Object first, Object second) {
        // For sign -1, x values 1 and 3 are compared as -1 and -3.
        switch (mode) {
            case 0:
                // The raw Comparator casts both arguments, so every element must be an
                // IndexedPoint.
                CurvePoint point1x = (IndexedPoint) first;
                int signX = sign;
                return
                    Comparisons.compare(
                        signX * point1x.x,
                        signX * ((IndexedPoint) second).x);
            default:
                CurvePoint point1y = (IndexedPoint) first;
                int signY = sign;
                return
                    Comparisons.compare(
                        signY * point1y.y,
                        signY * ((IndexedPoint) second).y);
        }
    }
}
