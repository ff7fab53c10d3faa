package format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The value with [decimals] digits after the point, in the default locale, so the decimal mark
 * may be a comma: 2.345 with 1 gives "2.3" (or "2,3").
 */
fun Double.formatDouble(decimals: Int): String = String.format("%.${decimals}f", this)

/** Epoch milliseconds as text in [pattern], in the device's time zone. */
fun formatDate(millis: Long, pattern: String): String =
    SimpleDateFormat(pattern, Locale.US).format(Date(millis))
