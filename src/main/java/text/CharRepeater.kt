package text

/**
 * Small string-building helpers: ending a toString() text with a last value and a closing
 * character, and repeating a character.
 */
object CharRepeater {

    /** Appends [value] and then [end] to [sb] and returns the text, e.g. "Point(x=" + 3 + ')'. */
    @JvmStatic
    fun finish(sb: StringBuilder, value: Int, end: Char): String = sb.append(value).append(end).toString()

    /** Same as [finish]. */
    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, value: Int, end: Char): String = finish(sb, value, end)

    /** Same as [finish]: "12(" + 30 + ')' gives "12(30)". */
    @JvmStatic
    fun formatPair(sb: StringBuilder, value: Int, end: Char): String = finish(sb, value, end)

    /** Appends [ch] [count] times to [sb] and returns the text; a count below 1 adds nothing. */
    @JvmStatic
    fun repeatChar(sb: StringBuilder, count: Int, ch: Char): String {
        for (i in 0 until count) sb.append(ch)
        return sb.toString()
    }

    /**
     * The switch index of a pivot mode: modes are stored as their position plus one (0 means
     * none), so mode 1 (centre) gives 0 and mode 5 (bottom-right) gives 4.
     */
    @JvmStatic
    fun getAlignment(pivotMode: Int): Int = pivotMode - 1
}
