package app.route

import app.geometry.CurvePoint
import app.geometry.Segment

/**
 * start, end and points may be null; line and length are always given.
 */
class PathInfo(val points: List<CurvePoint>?, val start: SweepPoint?, val end: SweepPoint?, val line: List<Segment>, val length: Double, val type: Int) {
}
