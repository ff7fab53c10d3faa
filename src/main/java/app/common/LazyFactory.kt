package app.common

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Small shared helpers: string lookup from whatever UI owner is at hand, decimal rounding, lazy
 * creation and the NMEA position sentence sent to an NTRIP caster.
 */
object LazyFactory {

    /** The context behind [owner]: a Context, View, Fragment, Dialog or a page with requireContext(). */
    @JvmStatic
    fun contextOf(owner: Any?): Context = when (owner) {
        is Context -> owner
        is View -> owner.context
        is Fragment -> owner.requireContext()
        is Dialog -> owner.context
        null -> throw IllegalArgumentException("no owner to get a context from")
        else -> {
            val method = owner.javaClass.methods.firstOrNull {
                (it.name == "requireContext" || it.name == "getContext") && it.parameterCount == 0
            } ?: throw IllegalArgumentException("no context in " + owner.javaClass.name)
            method.invoke(owner) as Context
        }
    }

    @JvmStatic
    fun getString(owner: Any?, resId: Int): String = contextOf(owner).getString(resId)

    @JvmStatic
    fun resolveString(owner: Any?, resId: Int): String = getString(owner, resId)

    @JvmStatic
    fun resolve(owner: Any?, resId: Int): String = getString(owner, resId)

    @JvmStatic
    fun textOf(owner: Any?, resId: Int): String = getString(owner, resId)

    /** [value] rounded to [scale] decimals with [mode]. */
    @JvmStatic
    fun round(value: Float, scale: Int, mode: RoundingMode): BigDecimal =
        BigDecimal(value.toString()).setScale(scale, mode)

    @JvmStatic
    fun round(value: Double, scale: Int, mode: RoundingMode): BigDecimal =
        BigDecimal(value.toString()).setScale(scale, mode)

    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)

    /** A lazy value guarded as [mode] says. */
    @JvmStatic
    fun <T> create(mode: app.threading.LazyMode, initializer: () -> T): Lazy<T> = when (mode) {
        app.threading.LazyMode.SYNCHRONIZED -> lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
        app.threading.LazyMode.PUBLICATION -> lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
        app.threading.LazyMode.NONE -> lazy(LazyThreadSafetyMode.NONE, initializer)
    }

    /**
     * A GGA sentence (with checksum and CRLF) for the position: latitude/longitude in degrees,
     * altitude in metres, the fix quality and the satellite count.
     */
    @JvmStatic
    fun format(lat: Double, lng: Double, alt: Double, quality: Int, sat: Int): String {
        val now = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val time = String.format(
            Locale.US, "%02d%02d%02d.00",
            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)
        )
        val body = String.format(
            Locale.US, "GPGGA,%s,%s,%s,%s,%s,%d,%02d,1.0,%.3f,M,0.000,M,,",
            time, ddmm(Math.abs(lat), 2), if (lat >= 0) "N" else "S",
            ddmm(Math.abs(lng), 3), if (lng >= 0) "E" else "W", quality, sat, alt
        )
        var sum = 0
        for (c in body) sum = sum xor c.code
        return String.format(Locale.US, "$%s*%02X\r\n", body, sum)
    }

    @JvmStatic
    fun build(lat: Double, lng: Double, alt: Double, quality: Int, sat: Int): String =
        format(lat, lng, alt, quality, sat)

    private fun ddmm(degrees: Double, width: Int): String {
        val d = degrees.toInt()
        val minutes = (degrees - d) * 60.0
        return String.format(Locale.US, "%0${width}d%010.7f", d, minutes)
    }
}
