package app.strings

/** Hash folding for data classes written by hand. */
object StringAppender {
    /** Folds [value] into the running [hash]: (hash + value's hash) * [multiplier]. */
    @JvmStatic
    fun mixHash(hash: Int, value: String?, multiplier: Int): Int = (hash + (value?.hashCode() ?: 0)) * multiplier

    /** Appends [value] and then [end] to [sb] and returns the whole text (toString of data classes). */
    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, value: Int, end: String): String = sb.append(value).append(end).toString()
}
