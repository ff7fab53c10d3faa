/*
 * Holds four integer edge insets that are compared and hashed field by field.
 */
package app.graphics

/** Insets of the four edges, in pixels. */
class InsetValues(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int) {
    override fun equals(other: Any?): Boolean =
        other is InsetValues && left == other.left && top == other.top && right == other.right && bottom == other.bottom

    /**
     * Folds the fields in order with multiplier 31, so equal insets give equal hashes.
     */
    override fun hashCode(): Int = ((left * 31 + top) * 31 + right) * 31 + bottom

    override fun toString(): String = "Insets{left=$left, top=$top, right=$right, bottom=$bottom}"
}
