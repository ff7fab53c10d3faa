/*
 * Mutable 2D point or vector in doubles. add, scale, rotate90 and normalize change it in place,
 * while diff and subtract return new points. Equality allows a tolerance of 1e-8 on each axis.
 */
package app.geometry;

import app.adapter.CommonHelpers;

public class CurvePoint {

    public double x;
    public double y;

    public CurvePoint(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof CurvePoint) {
            final CurvePoint curvePoint = (CurvePoint)o;
            // Points closer than 1e-8 on both axes compare equal, so (0, 0) equals (5e-9, 0).
            if (Math.abs(this.x - curvePoint.x) < 1.0E-8 && Math.abs(this.y - curvePoint.y) < 1.0E-8) {
                return true;
            }
        }
        return false;
    }

    public final double distanceToLine(final Line line) {
        // Uses |Ax + By + C| / sqrt(A² + B²). For the line x = 0 (A 1, B 0, C 0) and the point (3,
        // 5) this gives 3.
        return Math.abs((this.x * line.coefA + this.y * line.coefB + line.coefC) / Math.sqrt(line.coefA * line.coefA + line.coefB * line.coefB));
    }

    /** The vector from b to a, as a new point: (a.x - b.x, a.y - b.y). */
    public static CurvePoint diff(final CurvePoint a, final CurvePoint b) {
        return new CurvePoint(a.x - b.x, a.y - b.y);
    }

    public final double dot(final CurvePoint curvePoint) {
        return this.x * curvePoint.x + this.y * curvePoint.y;
    }

    public final void add(final CurvePoint curvePoint) {
        this.x += curvePoint.x;
        this.y += curvePoint.y;
    }

    public final void scale(final double n) {
        this.x *= n;
        this.y *= n;
    }

    public final void rotate90(final boolean b) {
        // x is saved because it is overwritten before y is computed from it.
        final double x = this.x;
        // true rotates counter-clockwise, so (1, 0) becomes (0, 1). false rotates clockwise, so
        // (1, 0) becomes (0, -1).
        if (b) {
            this.x = -this.y;
            this.y = x;
            return;
        }
        this.x = this.y;
        this.y = -x;
    }

    public final double distanceTo(final CurvePoint curvePoint) {
        final double n = this.x - curvePoint.x;
        final double n2 = this.y - curvePoint.y;
        return Math.sqrt(n * n + n2 * n2);
    }

    public final double cross(final CurvePoint curvePoint) {
        // z component of the 2D cross product. It is positive when the argument points
        // counter-clockwise from this vector, e.g. (1, 0) cross (0, 1) is 1.
        return this.x * curvePoint.y - curvePoint.x * this.y;
    }

    public final void normalize() {
        // A zero-length vector divides 0 by 0, which leaves both coordinates NaN.
        final double sqrt = Math.sqrt(this.x * this.x + this.y * this.y);
        this.x /= sqrt;
        this.y /= sqrt;
    }

    public static CurvePoint subtract(final CurvePoint curvePoint, final CurvePoint curvePoint2) {
        return new CurvePoint(curvePoint.x - curvePoint2.x, curvePoint.y - curvePoint2.y);
    }

    @Override
    public final String toString() {
        return CommonHelpers.appendPair(this.y, ")", new StringBuilder("(").append(this.x).append(","));
    }
}
