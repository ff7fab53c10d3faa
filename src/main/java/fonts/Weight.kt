/*
 * Wraps a font weight so that values outside its range fail at construction and weights order by
 * number, with shared 400 and 700 constants.
 */
package fonts

/** A font weight from 1 to 1000. */
data class Weight(@JvmField val value: Int) : Comparable<Weight> {
    init {
        require(value in 1..1000) { "Font weight can be in range [1, 1000]. Current value: $value" }
    }

    override fun compareTo(other: Weight): Int = value.compareTo(other.value)

    companion object {
        @JvmField val REGULAR = Weight(400)
        @JvmField val BOLD = Weight(700)
    }
}
