package app.split

import app.geometry.CurvePoint

/**
 * Orders points along one axis ([axis] 0 is x, 1 is y); [sign] 1 sorts ascending, -1 descending,
 * so crossings come out in the direction of the cut line.
 */
class AxisComparator(private val sign: Int, private val axis: Int) : Comparator<CurvePoint> {
    override fun compare(a: CurvePoint, b: CurvePoint): Int {
        val result = if (axis == 0) a.x.compareTo(b.x) else a.y.compareTo(b.y)
        return sign * result
    }
}
