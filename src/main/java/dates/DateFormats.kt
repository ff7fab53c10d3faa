package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date text for lists. */
object DateFormats {

    /** Epoch milliseconds in [pattern], device time zone: 0 with "yyyy/MM/dd" in UTC is "1970/01/01". */
    @JvmStatic
    fun format(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(Date(millis))
}
