package app.route

import app.geometry.CurvePoint

/**
 * points is the path to the segment; start and end are the chosen segment's ends, line is the row it is taken from
 * (type is its index there), length the path length to it.
 */
class PathInfo(val points: List<CurvePoint>, val start: SweepPoint, val end: SweepPoint, val line: MutableList<LineSegment>, val length: Double, val type: Int) {
}
