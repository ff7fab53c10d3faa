/*
 * Directed segment holding new SweepPoint copies of two CurvePoints' coordinates, so changing
 * start or end leaves the inputs untouched.
 */
package app.route

import app.geometry.CurvePoint
import java.util.Locale

class LineSegment(p1: CurvePoint, p2: CurvePoint) {
    @JvmField var start: SweepPoint
    @JvmField var end: SweepPoint

    init {
        start = SweepPoint(p1.x, p1.y)
        end = SweepPoint(p2.x, p2.y)
    }

    override fun toString(): String {
        return String.format(Locale.US, "(%f, %f) -> (%f, %f)",
            start.x, start.y, end.x, end.y)
    }
}
