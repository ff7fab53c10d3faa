package parsing

/**
 * String helpers with the Kotlin text semantics, callable from Java too.
 */
object StringUtils2 {

    /** text without leading and trailing whitespace. */
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun contains(text: CharSequence?, other: CharSequence, ignoreCase: Boolean): Boolean =
        text != null && text.contains(other, ignoreCase)

    /** text split at every delimiter; empty parts are kept. */
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)

    @JvmStatic
    fun split(text: CharSequence, delimiter: String): List<String> = text.split(delimiter)

    /** The ordinal of an enum value. */
    @JvmStatic
    fun ordinalOf(value: Enum<*>): Int = value.ordinal
}
