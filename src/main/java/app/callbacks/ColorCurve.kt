package app.callbacks

import app.tracking.LiveCallback

/**
 * A colour-space transfer curve written as [applyGamma]; as a [LiveCallback] it maps each value
 * through that curve.
 */
interface ColorCurve : LiveCallback {
    fun applyGamma(linear: Double): Double

    override fun apply(v: Double): Double = applyGamma(v)
}
