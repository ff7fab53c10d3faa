package app.adapter

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.popup.PopupConfig
import app.popup.TextPopup

/**
 * Small shared steps that many classes repeat: writing one int preference, showing a confirm
 * popup from a PopupConfig, copying a frame header, and a few string and hash helpers.
 */
object CommonHelpers {

    private const val TAG = "CommonHelpers"

    /** Stores one int preference; apply writes to disk asynchronously. */
    @JvmStatic
    fun putIntPref(preferences: SharedPreferences, key: String?, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    /** Same as putIntPref. */
    @JvmStatic
    fun putInt(preferences: SharedPreferences, key: String?, value: Int) {
        putIntPref(preferences, key, value)
    }

    /** Shows the confirm popup the config describes. */
    @JvmStatic
    fun launchTask(context: Context?, config: PopupConfig?) {
        TextPopup(context, config).show()
    }

    /** Same as launchTask. */
    @JvmStatic
    fun showPopup(context: Context?, config: PopupConfig?) {
        launchTask(context, config)
    }

    /** Same as launchTask. */
    @JvmStatic
    fun startForResult(context: Context?, config: PopupConfig?) {
        launchTask(context, config)
    }

    /**
     * Copies length bytes of the source's frame header (its prefixBytes(), or the array itself)
     * from sourcePos into dest at destPos. Returns base + extra, which callers use as the index of
     * the byte after the command byte; it does not depend on the copy.
     */
    @JvmStatic
    fun copyData(
        source: Any,
        sourcePos: Int,
        dest: ByteArray,
        destPos: Int,
        length: Int,
        base: Int,
        extra: Int
    ): Int {
        System.arraycopy(headerOf(source), sourcePos, dest, destPos, length)
        return base + extra
    }

    /**
     * The frame header of a header source: a ByteArray as it is, else the result of the source's
     * prefixBytes() (the app config object holds the header of the current remote controller).
     */
    private fun headerOf(source: Any): ByteArray {
        if (source is ByteArray) return source
        val method = source.javaClass.methods.firstOrNull {
            it.name == "prefixBytes" && it.parameterCount == 0
        } ?: throw IllegalArgumentException("No frame header in $source")
        return method.invoke(source) as ByteArray
    }

    /** Appends value to the builder and logs the whole text. */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Any?) {
        builder.append(value)
        Log.d(TAG, builder.toString())
    }

    /** One step of a hashCode: (hash of value + result) * multiplier. */
    @JvmStatic
    fun hashLong(value: Long, result: Int, multiplier: Int): Int {
        return (value.hashCode() + result) * multiplier
    }

    /** Appends value and suffix to the builder and returns its text, e.g. "(1.0,2.0)". */
    @JvmStatic
    fun appendPair(value: Double, suffix: String?, builder: StringBuilder): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    /** first + second, with null written as "null". */
    @JvmStatic
    fun concatPair(first: String?, second: String?): String {
        return first + second
    }

    /**
     * For a list that must hold no elements of this kind: reads the element (its cast fails
     * first when it is of another type) and returns the exception the caller throws.
     */
    @JvmStatic
    fun unexpectedItem(iterator: Iterator<*>): ClassCastException {
        iterator.next()
        return ClassCastException()
    }

    /** Same as unexpectedItem. */
    @JvmStatic
    fun throwCastFailure(iterator: Iterator<*>): ClassCastException {
        return unexpectedItem(iterator)
    }

    /** A key-info builder with the get and set permissions given (the air-link key table's shorthand). */
    fun buildKeyInfo(canGet: Boolean, canSet: Boolean): com.galbedex.rcsdk.key.info.KeyInfo.Builder<Any?> =
        com.galbedex.rcsdk.key.info.KeyInfo.Builder<Any?>().setCanGet(canGet).setCanSet(canSet)
}
