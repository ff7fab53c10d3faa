package app.config

import android.content.Context
import android.content.SharedPreferences
import app.geo.LatLng2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import geo.BreakPoint

/**
 * The app's user settings ("appEFT" preferences): map provider, area/units index and the
 * per-screen choices the settings pages store. prefs and preferences are the same store.
 */
open class AppConfig(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("appEFT", Context.MODE_PRIVATE)

    val preferences: SharedPreferences
        get() = prefs

    /** The map provider chosen in CommonFragment ("map"); "mapbox" when none was chosen. */
    val mapType: String
        get() = prefs.getString("map", "mapbox") ?: "mapbox"

    fun mapType(): String = mapType

    /** The area/units index (0 to 4) chosen in CommonFragment. */
    val area: Int
        get() = prefs.getInt("area", 0)

    /**
     * The area unit index the spray amounts are shown per (the "area" choice, 0 to 4): the pump
     * views pick their "per area" unit texts by it.
     */
    fun pumpModel(): Int = area

    /**
     * The advanced-settings page stored as selected ("advancedSettingsType": 1 flight settings,
     * 2 real-time parameters, 3 user settings); 1 when none was stored.
     */
    val advancedSettingsType: Int
        get() = prefs.getInt("advancedSettingsType", 1)

    /**
     * Keeps the rings of the block being measured as a draft ("block", JSON), so an unfinished
     * measurement survives; null clears it.
     */
    fun saveDraftBoundary(rings: List<List<BreakPoint>>?) {
        prefs.edit().putString("block", if (rings == null) "" else Gson().toJson(rings)).apply()
    }

    /** The altitudes of the draft's rings ("blockAlt", JSON), in the same order; null clears them. */
    fun saveDraftObstacles(altitudes: Array<DoubleArray>?) {
        prefs.edit().putString("blockAlt", if (altitudes == null) "" else Gson().toJson(altitudes)).apply()
    }

    /** The rings of the draft kept by [saveDraftBoundary], or null when there is none. */
    val preBlock: List<List<LatLng2>>?
        get() {
            val json = prefs.getString("block", "")
            if (json.isNullOrEmpty()) return null
            return Gson().fromJson(json, object : TypeToken<List<List<LatLng2>>>() {}.type)
        }

    /** The altitudes kept by [saveDraftObstacles], or null when there are none. */
    val preBlockAlt: Array<DoubleArray>?
        get() {
            val json = prefs.getString("blockAlt", "")
            if (json.isNullOrEmpty()) return null
            return Gson().fromJson(json, Array<DoubleArray>::class.java)
        }

    /**
     * The smart replanning switch of the settings popup ("smartPlanSwitch": 1 on, 0 off): with it on
     * a broken-off route is replanned from the break point when work resumes.
     */
    val smartPlanSwitch: Int
        get() = prefs.getInt("smartPlanSwitch", 0)

    /** The cloud host chosen on the flight settings page ("switchHost": 0 default, 1 alternate). */
    val switchHost: Int
        get() = prefs.getInt("switchHost", 0)
}
