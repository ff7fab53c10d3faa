package app.breakpoint

import java.util.regex.Pattern

/** Input patterns of the account screens. */
object Validators {
    /** An e-mail address: registration sends a matching account as the e-mail, anything else as the phone. */
    @JvmField
    val accountPattern: Pattern = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    /** The characters an account or password may consist of (letters, digits and common symbols). */
    @JvmField
    val passwordPattern: Pattern = Pattern.compile("^[A-Za-z0-9@._%+\\-!#$&*?~]+$")
}
