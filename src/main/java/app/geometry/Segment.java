/*
 * Finite segment between two CurvePoints that reuses Line's coefficients. Intersections require
 * each segment to reach the other's line. closestPoint and distanceToSegment clamp their results
 * to the ends.
 */
package app.geometry;

import java.util.Locale;

import com.galbedex.rcsdk.log.Logger;

public final class Segment extends Line {
    public CurvePoint start;
    public CurvePoint end;

    public Segment(final CurvePoint start, final CurvePoint end) {
        super(start, end);
        this.start = start;
        this.end = end;
    }

    @Override
    public final CurvePoint intersect(final Line line) {
        // Double dispatch: a plain Line checks only whether this segment reaches it, while a
        // Segment argument runs the two-sided test below.
        return line.intersectSegment(this);
    }

    @Override
    public final CurvePoint intersectSegment(final Segment other) {
        // Each segment's ends must lie on opposite sides of, or on, the other's line. An end that
        // touches the line counts as a crossing.
        if ((other.start.x * this.coefA + other.start.y * this.coefB + this.coefC) * (other.end.x * this.coefA + other.end.y * this.coefB + this.coefC) > 0.0) {
            return null;
        }
        if ((this.start.x * other.coefA + this.start.y * other.coefB + other.coefC) * (this.end.x * other.coefA + this.end.y * other.coefB + other.coefC) > 0.0) {
            return null;
        }
        // Calls Line.intersect directly for the intersection of the infinite lines, which avoids
        // dispatching back into the override.
        return super.intersect(other);
    }

    @Override
    public final String toString() {
        final Locale locale = Locale.US;
        return "p1:" + this.start.toString() + "->p2:" + this.end.toString();
    }

    public final CurvePoint closestPoint(final CurvePoint curvePoint) {
        // The foot of the perpendicular through the point. It is null only when start equals end,
        // because then A and B are both 0 and the determinant vanishes.
        final CurvePoint intersect = super.intersect(this.perpendicular(curvePoint));
        CurvePoint curvePoint2 = null;
        if (intersect == null) {
            return null;
        }
        curvePoint2 = new CurvePoint(intersect.x, intersect.y);
        // When Logger.isBetween reports the foot outside the ends, the nearer end is returned
        // instead, and a tie picks end.
        if (!Logger.isBetween(intersect, this.start, this.end)) {
            final double distanceTo = this.start.distanceTo(intersect);
            final double distanceTo2 = this.end.distanceTo(intersect);
            if (distanceTo < distanceTo2) {
                curvePoint2.x = this.start.x;
                curvePoint2.y = this.start.y;
            }
            if (distanceTo >= distanceTo2) {
                curvePoint2.x = this.end.x;
                curvePoint2.y = this.end.y;
            }
        }
        return curvePoint2;
    }

    public final double distanceToSegment(final CurvePoint curvePoint) {
        // Both dot products must be non-negative for the projection to fall within the segment.
        // For the segment (0, 0) to (10, 0) and the point (-3, 4), the first dot product is -30,
        // so the result is the distance to start, 5.
        if (!(CurvePoint.subtract(this.end, this.start).dot(CurvePoint.subtract(curvePoint, this.start)) < 0.0) && !(CurvePoint.subtract(this.start, this.end).dot(CurvePoint.subtract(curvePoint, this.end)) < 0.0)) {
            return curvePoint.distanceToLine(this);
        }
        return Math.min(curvePoint.distanceTo(this.start), curvePoint.distanceTo(this.end));
    }

    /**
     * Only the coefficients are set and start and end stay null, so they must be assigned before
     * toString, closestPoint or intersectSegment is used.
     */
    public Segment(final CurvePoint start, final CurvePoint end, final int unused) {
        super(start, end);
    }
}
