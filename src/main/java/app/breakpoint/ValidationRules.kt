package app.breakpoint

import java.util.regex.Pattern

/** Checks of the account form fields. */
object ValidationRules {
    /** A verification code: digits only (the caller also checks the length). */
    @JvmField
    val codePattern: Pattern = Pattern.compile("^[0-9]+$")

    /** A free-text field is accepted when it is not blank. */
    @JvmStatic
    fun check(value: String?): Boolean = !value.isNullOrBlank()
}
