package app.blocks

/**
 * The PWM outputs the drone controller publishes through AppState.pwmLive: one value per channel.
 */
data class RecordInfo(val values: IntArray = IntArray(0)) {
    override fun equals(other: Any?): Boolean = other is RecordInfo && values.contentEquals(other.values)
    override fun hashCode(): Int = values.contentHashCode()
}
