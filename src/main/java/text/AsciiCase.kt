package text

/** Case checks and changes that touch ASCII letters only (other characters are left as they are). */
object AsciiCase {
    @JvmStatic
    fun isUpperCaseAt(index: Int, string: String): Boolean {
        val c = string[index]
        return c in 'A'..'Z'
    }

    @JvmStatic
    fun toLowerCase(string: String): String {
        val chars = CharArray(string.length) {
            val c = string[it]
            if (c in 'A'..'Z') c + ('a' - 'A') else c
        }
        return String(chars)
    }
}
