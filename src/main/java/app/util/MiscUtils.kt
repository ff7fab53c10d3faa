package app.util

import android.content.Context

/** Small display helpers of the status bar. */
object MiscUtils {
    /**
     * Names of the flight modes the drone reports (its mode number to a string resource). The
     * code shows no entries for it, so it is empty and every mode shows as its number.
     */
    private val modeNames: Map<Int, Int> = emptyMap()

    /** The text the status bar shows for flight mode [mode]: its name, or the number itself. */
    fun modeText(context: Context, mode: Short): String {
        val res = modeNames[mode.toInt()] ?: return mode.toString()
        return context.getString(res)
    }
}
