package app.numeric

import java.math.BigDecimal
import java.math.RoundingMode

/** Decimal rounding for values shown or sent with a fixed number of decimals. */
object NumberUtils {

    /** [value] rounded to [scale] decimals with [mode], done in decimal so 2.35 rounds as written. */
    @JvmStatic
    fun round(value: Double, scale: Int, mode: RoundingMode): Double =
        if (value.isNaN() || value.isInfinite()) value
        else BigDecimal(value.toString()).setScale(scale, mode).toDouble()

    @JvmStatic
    fun round(value: Float, scale: Int, mode: RoundingMode): Double =
        if (value.isNaN() || value.isInfinite()) value.toDouble()
        else BigDecimal(value.toString()).setScale(scale, mode).toDouble()

    /** [value] rounded to the nearest whole number (halves up), as the plan stores its pump setting. */
    @JvmStatic
    fun roundValue(value: Float): Float = Math.round(value).toFloat()
}
