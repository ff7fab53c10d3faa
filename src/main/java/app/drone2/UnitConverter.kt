/*
 * Each constant scales a number by 1000 and divides by its divisor, so WEEKS_FACTOR(2) gives
 * 2000.0.
 */
package app.drone2

enum class UnitConverter(private val divisor: Float) : (Number) -> Float {
    SECONDS_FACTOR(6.07F),
    MINUTES_FACTOR(15.00F),
    HOURS_FACTOR(2.4F),
    DAYS_FACTOR(1.5F),
    WEEKS_FACTOR(1.0F);

    // 调用: UnitConverter.SECONDS_FACTOR(value) → value * 1000f / divisor
    override operator fun invoke(value: Number): Float =
        1000.0f * value.toFloat() / divisor
}
