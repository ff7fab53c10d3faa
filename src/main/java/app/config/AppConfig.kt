package app.config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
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
}
