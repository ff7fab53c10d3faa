package com.galbedex.rcsdk.log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** timeMillis formatted with pattern in the device's time zone, e.g. "HHmmss". */
    @JvmStatic
    fun formatTimestamp(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(Date(timeMillis))
}
