package app.drone2

/**
 * Edit-side twins of UnitConverters: an amount typed per the chosen area unit (MODEL_1 acre,
 * MODEL_2 hectare, MODEL_3 rai, MODEL_4 dunam, DEFAULT mu) back to the amount per mu that is stored.
 */
object EditConverter {
    val MODEL_1: (Float) -> Float = { it * 0.164736921f }
    val MODEL_2: (Float) -> Float = { it * 0.066666667f }
    val MODEL_3: (Float) -> Float = { it * 0.4166666666666667f }
    val MODEL_4: (Float) -> Float = { it * 0.6666666666666666f }
    val DEFAULT: (Float) -> Float = { it }
}
