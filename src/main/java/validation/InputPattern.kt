package validation

/** Input rules of the account screens. */
object InputPattern {
    /** A password: 6 to 20 characters, letters and digits, with at least one of each. */
    private val PASSWORD = Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d!@#\$%^&*._-]{6,20}$")

    @JvmStatic
    fun matchPattern(password: String): Boolean = PASSWORD.matches(password)
}
