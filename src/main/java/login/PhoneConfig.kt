package login

/**
 * The phone number settings of the account screens: the selectable country calling codes and,
 * at the same positions, the number of digits a national number has there (the same table as
 * PumpUtils.countryCode / countryCodeLength).
 */
object PhoneConfig {
    @JvmField
    val countryCodes: Array<String> = arrayOf(
        "+86", "+66", "+82", "+81", "+51", "+55", "+84", "+91", "+94", "+60", "+61",
        "+90", "+886", "+598", "+855", "+007", "+98", "+92", "+507", "+1", "+224", "+255"
    )

    @JvmField
    val numberLengths: IntArray = intArrayOf(
        11, 9, 10, 10, 9, 11, 9, 10, 9, 9, 9, 10, 9, 11, 9, 10, 10, 10, 8, 10, 9, 9
    )

    /** Whether number has the length expected for the code at index (any length if unknown). */
    @JvmStatic
    fun isValidNumber(index: Int, number: String): Boolean =
        index !in numberLengths.indices || number.length == numberLengths[index]
}
