package text

/** A text value of a semantics node; reads as its plain [text]. */
class RichText(@JvmField val text: String) : CharSequence by text {
    override fun equals(other: Any?): Boolean = other is RichText && other.text == text

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = text
}
