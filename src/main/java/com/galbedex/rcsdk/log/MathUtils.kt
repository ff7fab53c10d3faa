package com.galbedex.rcsdk.log

/** Small numeric helpers of the RC SDK (signal scaling). */
object MathUtils {

    /** value limited to [min, max]. */
    @JvmStatic
    fun clampInt(value: Int, min: Int, max: Int): Int = if (value < min) min else if (value > max) max else value

    /**
     * Where value lies between from and to, as a fraction clamped to 0..1, times scale. from may
     * be larger than to (a falling scale). Example: (70, 40, 100, 1f) gives 0.5.
     */
    @JvmStatic
    fun scaledRatio(value: Int, from: Int, to: Int, scale: Float): Float {
        if (from == to) return 0f
        val ratio = (value - from).toFloat() / (to - from).toFloat()
        return ratio.coerceIn(0f, 1f) * scale
    }
}
