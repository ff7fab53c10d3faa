package app.text

/**
 * Null-tolerant string checks and small message builders.
 */
object StringUtils {

    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /** True for null or empty text. */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun startsWith(text: String?, prefix: String, ignoreCase: Boolean): Boolean =
        text != null && text.startsWith(prefix, ignoreCase)

    /** Whether text is exactly other (null never matches). */
    @JvmStatic
    fun matches(text: CharSequence?, other: String, ignoreCase: Boolean): Boolean =
        text != null && text.toString().equals(other, ignoreCase)

    @JvmStatic
    fun contains(text: CharSequence?, other: CharSequence, ignoreCase: Boolean): Boolean =
        text != null && text.contains(other, ignoreCase)

    /** Whether any of the strings contains other. */
    @JvmStatic
    fun contains(texts: Iterable<*>?, other: CharSequence, ignoreCase: Boolean): Boolean =
        texts != null && texts.any { it != null && it.toString().contains(other, ignoreCase) }

    /** Whether any of the strings contains other. */
    @JvmStatic
    fun contains(texts: Array<*>?, other: CharSequence, ignoreCase: Boolean): Boolean =
        texts != null && texts.any { it != null && it.toString().contains(other, ignoreCase) }

    /** prefix followed by value. */
    @JvmStatic
    fun concat(value: Int, prefix: String): String = prefix + value

    /** A builder holding prefix, index and suffix, for the caller to finish. */
    @JvmStatic
    fun buildIndexMessage(index: Int, prefix: String, suffix: String): StringBuilder =
        StringBuilder(prefix).append(index).append(suffix)

    /** Logs prefix and value under tag (verbose), e.g. "Unsupport MSG_ID 77" under "VKProtocol". */
    @JvmStatic
    fun logValue(value: Int, prefix: String, tag: String) {
        android.util.Log.v(tag, prefix + value)
    }
}
