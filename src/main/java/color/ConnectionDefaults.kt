package color

import app.graphics.RouteEditor
import app.tracking.LiveCallback

/**
 * An RGB colour space: its white point, the matrix from its linear RGB to XYZ ([toXyzMatrix]) and
 * back ([fromXyzMatrix]), and its transfer curves: [outputCurve] from encoded to linear values,
 * [inputCurve] from linear to encoded ones, both over components in [rangeMin]..[rangeMax].
 * [linearizer] and [destEncoder] are those curves with the range clamp applied around them.
 */
class ConnectionDefaults(
    name: String,
    id: Int,
    val whitePoint: WhitePoint,
    val toXyzMatrix: FloatArray,
    val inputCurve: LiveCallback,
    val outputCurve: LiveCallback,
    val rangeMin: Float,
    val rangeMax: Float
) : ColorSpace2(Field.rgb, id, name) {

    val fromXyzMatrix: FloatArray = CommonHelpers.invert(toXyzMatrix)

    private val toLinearValue = ComponentConversion(this, 0)

    private val toEncodedValue = ComponentConversion(this, 1)

    val linearizer: LiveCallback =
        LiveCallback { v -> (toLinearValue.invoke(v) as Number).toDouble() }

    val destEncoder: LiveCallback =
        LiveCallback { v -> (toEncodedValue.invoke(v) as Number).toDouble() }

    override fun getMinValue(component: Int): Float = rangeMin

    override fun getMaxValue(component: Int): Float = rangeMax

    /** x and y of the colour in XYZ, packed as two float bit patterns (x high, y low). */
    override fun toRgb(r: Float, g: Float, b: Float): Long {
        val lr = linearizer.apply(r.toDouble()).toFloat()
        val lg = linearizer.apply(g.toDouble()).toFloat()
        val lb = linearizer.apply(b.toDouble()).toFloat()
        val x = CommonHelpers.applyRow0(toXyzMatrix, lr, lg, lb)
        val y = CommonHelpers.applyRow1(toXyzMatrix, lr, lg, lb)
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }

    /** z of the colour in XYZ. */
    override fun toLinear(r: Float, g: Float, b: Float): Float {
        val lr = linearizer.apply(r.toDouble()).toFloat()
        val lg = linearizer.apply(g.toDouble()).toFloat()
        val lb = linearizer.apply(b.toDouble()).toFloat()
        return CommonHelpers.applyRow2(toXyzMatrix, lr, lg, lb)
    }

    /** The XYZ colour (v, v1, v2) with alpha [a] as a colour long of [space]. */
    override fun connect(v: Float, v1: Float, v2: Float, a: Float, space: ColorSpace2): Long {
        val lr = CommonHelpers.applyRow0(fromXyzMatrix, v, v1, v2)
        val lg = CommonHelpers.applyRow1(fromXyzMatrix, v, v1, v2)
        val lb = CommonHelpers.applyRow2(fromXyzMatrix, v, v1, v2)
        val r = destEncoder.apply(lr.toDouble()).toFloat()
        val g = destEncoder.apply(lg.toDouble()).toFloat()
        val b = destEncoder.apply(lb.toDouble()).toFloat()
        return RouteEditor.encode(r, g, b, a, space)
    }
}
