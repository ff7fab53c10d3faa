package app.text

import java.util.regex.Pattern

/**
 * A compiled regular expression.
 */
class RegexPattern(pattern: String) {

    @JvmField
    val nativePattern: Pattern = Pattern.compile(pattern)

    /** Whether the whole input matches. */
    fun matches(input: CharSequence): Boolean = nativePattern.matcher(input).matches()

    /** Whether some part of the input matches. */
    fun containsMatchIn(input: CharSequence): Boolean = nativePattern.matcher(input).find()

    /** input with every match replaced by replacement. */
    fun replace(input: CharSequence, replacement: String): String =
        nativePattern.matcher(input).replaceAll(replacement)

    override fun toString(): String = nativePattern.toString()
}
