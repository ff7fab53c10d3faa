package app.config

import android.content.Context
import android.content.SharedPreferences

/**
 * The work settings ("configEFT" preferences): pump state, crash-area record and the other values
 * the work screens and the RTK/flight models read.
 */
class AppConfig2(context: Context) {

    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("configEFT", Context.MODE_PRIVATE)

    val preferences: SharedPreferences
        get() = prefs

    /** 1 while the pump is switched on, 0 otherwise. */
    fun getPumpState(): Int = prefs.getInt("pumpState", 0)

    /** RC channel of the key that starts work (take-off); 0 when no key is set. */
    var takeOffKeyChannel: Int
        get() = prefs.getInt("takeOffKeyChannel", 0)
        set(value) = prefs.edit().putInt("takeOffKeyChannel", value).apply()

    /**
     * Records whether work ended with the drone link lost ("isLostConAppCrash"), which the map
     * screen reads when it starts.
     */
    fun setFlag(lost: Boolean) = prefs.edit().putBoolean("isLostConAppCrash", lost).apply()

    /**
     * Forgets the lost-connection record when the user declines to go back to that work (the map
     * screen's resume popup): "isLostConAppCrash" is cleared so the popup is not shown again.
     */
    fun resetConfig() = setFlag(false)

    /** Forgets which block the lost-connection work was on ("isLostConAppCrashBlockId"). */
    fun clearLostFlag() = prefs.edit().remove("isLostConAppCrashBlockId").apply()

    /**
     * The work mode setting ("mode", 0 unless set); the map screen replans a resumed route to its
     * break point only in mode 1.
     */
    fun mode(): Int = prefs.getInt("mode", 0)

    /** Records that the user confirmed the work plan on the work-parameter screen. */
    fun setPlanConfirmed(confirmed: Boolean) = prefs.edit().putBoolean("isPlanConfirmed", confirmed).apply()
}
