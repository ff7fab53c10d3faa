package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Time text for the work-management screens. */
object TimeUtils {

    /**
     * Formats epoch milliseconds with [pattern] in the device's time zone; US locale keeps digits
     * and names the same on every device. Example: 0 with "yyyy-MM-dd" in UTC gives "1970-01-01".
     */
    @JvmStatic
    fun formatTime(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(Date(millis))
}
