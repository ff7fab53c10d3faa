/*
 * Boolean checks on input strings, chosen by type: type 1 needs exactly four characters matching
 * ValidationRules.codePattern, while 0, 2 and every other type defer to ValidationRules.check.
 */
package app.log2

import app.breakpoint.ValidationRules

// Input checks; type 1 accepts a four-character code
class FieldValidator(val type: Int) : (String) -> Boolean {

    override fun invoke(p1: String): Boolean {
        return when(type){
            0 -> ValidationRules.check(p1)
            // Length is tested first, so a three-character string fails without running the
            // matcher.
            1 -> p1.length == 4 && ValidationRules.codePattern.matcher(p1).matches()
            2 -> ValidationRules.check(p1)
            else -> ValidationRules.check(p1)
        }
    }

    companion object {
        @JvmField
        val NAME_CHECK = FieldValidator(0)

        @JvmField
        val CODE4_CHECK = FieldValidator(1)

        @JvmField
        val ID_CHECK = FieldValidator(2)

        @JvmField
        val PASSWORD_CHECK = FieldValidator(3)
    }
}
