package color

/** A white point by its chromaticity (x, y) in the CIE xyY space. */
class WhitePoint(val x: Float, val y: Float) {
    /** The white point in XYZ, scaled to a luminance Y of 1. */
    fun toXyz(): FloatArray = floatArrayOf(x / y, 1.0f, (1.0f - x - y) / y)
}
