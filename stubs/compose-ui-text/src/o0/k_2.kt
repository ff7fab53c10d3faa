// Stands in for Compose ui-text's TextRange under the shrunk name the app's copy of TextFieldValue
// (app.text.TextFieldValue) uses: a range of text offsets packed into one Long, start in the high
// 32 bits and end in the low 32.
package o0

class k_2(@JvmField val if_: Long?) {
    override fun equals(other: Any?): Boolean = other is k_2 && other.if_ == if_

    override fun hashCode(): Int = if_?.hashCode() ?: 0

    override fun toString(): String = if (if_ == null) "TextRange(null)" else if_(if_)

    companion object {
        /** The packed range as text, e.g. "TextRange(3, 5)". */
        @JvmStatic
        fun if_(packed: Long): String =
            "TextRange(" + (packed shr 32).toInt() + ", " + packed.toInt() + ")"
    }
}
