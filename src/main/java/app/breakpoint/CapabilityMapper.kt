/*
 * Turns a numeric input into formatted text. The value is divided by 1000, multiplied by a factor
 * the mode picks, and passed to ViewUtils.formatFloat with a digit count. The companion holds one
 * shared instance for each mode from 0 to 9.
 */
package app.breakpoint

import kotlin.jvm.internal.Lambda
import app.map2.ViewUtils

/**
 * Scales a value given in thousandths by a fixed factor per mode and formats it.
 */
class CapabilityMapper(val view: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(node: Any?): Any? {
        // An input that is not a Number fails this cast with a ClassCastException.
        val num = node as Number
        when (view) {
            // For example, 2500 becomes 2.5, and times 6.07 gives 15.175 before it is formatted
            // with 2 digits.
            0 -> return ViewUtils.formatFloat((num.toFloat() / 1000.0f) * 6.07f, 2)
            1 -> return ViewUtils.formatFloat((num.toFloat() / 1000.0f) * 15.0f, 1)
            2 -> return ViewUtils.formatFloat((num.toFloat() / 1000.0f) * 2.4f, 1)
            3 -> return ViewUtils.formatFloat((num.toFloat() / 1000.0f) * 1.5f, 1)
            4 -> return ViewUtils.formatFloat(num.toFloat() / 1000.0f, 1)
            // Modes 5 to 8 repeat the factors and digit counts of modes 0 to 3.
            5 -> return ViewUtils.formatFloat((num.toFloat() / 1000.0f) * 6.07f, 2)
            6 -> return ViewUtils.formatFloat((num.toFloat() / 1000.0f) * 15.0f, 1)
            7 -> return ViewUtils.formatFloat((num.toFloat() / 1000.0f) * 2.4f, 1)
            8 -> return ViewUtils.formatFloat((num.toFloat() / 1000.0f) * 1.5f, 1)
            else -> return ViewUtils.formatFloat((num.toFloat() / 1000.0f), 1)
        }
    }

    /**
     * The only state is the immutable mode, so callers can reuse these instances.
     */
    companion object {
        public val CONV_0 = CapabilityMapper(0)
        public val CONV_1 = CapabilityMapper(1)
        public val CONV_2 = CapabilityMapper(2)
        public val CONV_3 = CapabilityMapper(3)
        public val CONV_4 = CapabilityMapper(4)
        public val CONV_5 = CapabilityMapper(5)
        public val CONV_6 = CapabilityMapper(6)
        public val CONV_7 = CapabilityMapper(7)
        public val CONV_8 = CapabilityMapper(8)
        public val CONV_9 = CapabilityMapper(9)
    }

}
