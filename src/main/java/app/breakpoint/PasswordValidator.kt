package app.breakpoint

/** The password rule shared by registration and password reset. */
object PasswordValidator {
    /** 6 to 20 characters of the allowed set, with at least one letter and one digit. */
    @JvmStatic
    fun isValid(password: String?): Boolean {
        if (password == null || password.length !in 6..20) return false
        if (!Validators.passwordPattern.matcher(password).matches()) return false
        return password.any { it.isLetter() } && password.any { it.isDigit() }
    }
}
