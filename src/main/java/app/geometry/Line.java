/*
 * Infinite 2D line built from two points, from an angle and a point, or from raw coefficients. It
 * computes intersections with lines and segments, and the perpendicular through a point. Segment
 * overrides the intersection methods so that its endpoints are respected.
 */
package app.geometry;

import reflection.MathUtils;

// Line in the form coefA * x + coefB * y + coefC = 0.
public class Line {

    public final double coefA;
    public final double coefB;
    public final double coefC;

    public Line(final CurvePoint curvePoint, final CurvePoint curvePoint2) {
        // For the points (0, 0) and (1, 1) this gives A 1, B -1, C 0, that is x - y = 0.
        this.coefA = curvePoint2.y - curvePoint.y;
        this.coefB = curvePoint.x - curvePoint2.x;
        this.coefC = curvePoint2.x * curvePoint.y - curvePoint.x * curvePoint2.y;
    }

    // Null when both segment ends lie strictly on the same side of this line.
    public CurvePoint intersectSegment(final Segment segment) {
        final double n = segment.start.x * this.coefA + segment.start.y * this.coefB + this.coefC;
        // The product of the signed side values of the two ends. A zero product, meaning an end
        // lies on the line, still goes on to the intersection.
        if ((segment.end.x * this.coefA + segment.end.y * this.coefB + this.coefC) * n > 0.0) {
            return null;
        }
        return this.intersect(segment);
    }

    public CurvePoint intersect(final Line line) {
        // A zero determinant means the lines are parallel or the same line, and the result is
        // null.
        final double n = this.coefA * line.coefB - line.coefA * this.coefB;
        if (n == 0.0) {
            return null;
        }
        final double n2 = MathUtils.determinantRatio(this.coefA, line.coefC, line.coefA * this.coefC, n);
        final double n3 = MathUtils.determinantRatio(line.coefB, this.coefC, this.coefB * line.coefC, n);
        // x comes from the second ratio and y from the first.
        return new CurvePoint(n3, n2);
    }

    public final Line perpendicular(final CurvePoint curvePoint) {
        // The normal (A, B) is rotated to (B, -A), and C is chosen so the given point satisfies
        // the equation: B·px - A·py - B·px + A·py = 0.
        return new Line(this.coefB, -this.coefA, -this.coefB * curvePoint.x + this.coefA * curvePoint.y);
    }

    public Line(final double coefA, final double coefB, final double coefC) {
        this.coefA = coefA;
        this.coefB = coefB;
        this.coefC = coefC;
    }

    public Line(final double angle, final CurvePoint curvePoint) {
        // The direction is (cos, sin), which makes (sin, -cos) the normal, and C places the given
        // point on the line.
        this.coefA = Math.sin(angle);
        this.coefB = -Math.cos(angle);
        this.coefC = -(this.coefB * curvePoint.y + this.coefA * curvePoint.x);
    }
}
