package app.math

import kotlin.math.roundToInt

/** The nearest whole number (halves round up). */
fun Float.farm(): Int = roundToInt()
