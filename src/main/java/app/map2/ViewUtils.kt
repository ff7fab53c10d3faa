package app.map2

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shared helpers for number/date text on screens and for writing "safe parcel" fields (an int
 * header holding the field id and its size, followed by the data). The same helpers also live in
 * [DebugAdapter]'s companion; callers across the app reach them under this name.
 *
 * Every write helper skips a null value entirely (no header), so absent fields cost no bytes.
 */
object ViewUtils {

    // ---- text formatting ----

    /** Formats with the default locale, so the decimal separator can be a comma. */
    @JvmStatic
    fun formatFloat(value: Float, decimals: Int): String = String.format("%.${decimals}f", value)

    @JvmStatic
    fun formatDouble(value: Double, decimals: Int): String = String.format("%.${decimals}f", value)

    /** Same text as [formatDouble]; used for flow values computed in doubles. */
    @JvmStatic
    fun formatDecimal(value: Double, decimals: Int): String = formatDouble(value, decimals)

    /**
     * The pattern is applied with US locale so names and digits do not change with device
     * settings; the time zone is still the default one.
     */
    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String {
        val instance: Calendar = Calendar.getInstance()
        instance.timeInMillis = millis
        return SimpleDateFormat(pattern, Locale.US).format(instance.time)
    }

    /** Uses decimal units of 1000, not 1024. Example: 1500 bytes gives "1.5KB". */
    @JvmStatic
    fun formatByteSize(bytes: Long): String = when {
        bytes < 1000 -> "${bytes}B"
        bytes < 1000000 -> formatDouble(bytes.toDouble() / 1000.0, 1) + "KB"
        bytes < 1000000000 -> formatDouble(bytes.toDouble() / 1000.0 / 1000.0, 1) + "MB"
        else -> formatDouble(bytes.toDouble() / 1000.0 / 1000.0 / 1000.0, 1) + "GB"
    }

    // ---- views ----

    /**
     * The view's state as an operation state code: 2 visible, 3 gone, 4 invisible. A fully
     * transparent visible view counts as invisible.
     */
    @JvmStatic
    fun getVisibilityMode(view: View): Int {
        if (view.alpha == 0.0f && view.visibility == View.VISIBLE) {
            return 4
        }
        return when (view.visibility) {
            View.VISIBLE -> 2
            View.INVISIBLE -> 4
            View.GONE -> 3
            else -> throw IllegalArgumentException("Unknown visibility " + view.visibility)
        }
    }

    /**
     * Opens the date-range picker (app.picker.DatePickerPopup) on [start]..[end]; either may be
     * null, and the picker then starts on now. The picked range reaches [callback] in
     * milliseconds; 0, 0 means the range was cleared.
     *
     * The picker is looked up by name so that these helpers, which most screens use, do not
     * depend on the popup library being built.
     */
    @JvmStatic
    fun showPopup(context: Context, start: Long?, end: Long?, callback: (Long, Long) -> Unit) {
        val popupClass = Class.forName("app.picker.DatePickerPopup")
        val popup = popupClass
            .getConstructor(Context::class.java, Long::class.javaObjectType, Long::class.javaObjectType)
            .newInstance(context, start, end)
        popupClass.getMethod("setCallback", Function2::class.java).invoke(popup, callback)
        popupClass.getMethod("showPopupWindow").invoke(popup)
    }

    // ---- safe-parcel writing ----

    /**
     * Writes the field id with a length placeholder; returns the position where the data starts.
     * High 16 bits all set mark a header whose length follows in its own int.
     */
    @JvmStatic
    fun beginHeader(parcel: Parcel, id: Int): Int {
        parcel.writeInt(-0x10000 or id)
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    /** Fills in the length placeholder written by [beginHeader] and returns to the end. */
    @JvmStatic
    fun endHeader(parcel: Parcel, start: Int) {
        val end = parcel.dataPosition()
        parcel.setDataPosition(start - 4)
        parcel.writeInt(end - start)
        parcel.setDataPosition(end)
    }

    @JvmStatic
    fun startBlock(parcel: Parcel, id: Int): Int = beginHeader(parcel, id)

    @JvmStatic
    fun endBlock(parcel: Parcel, start: Int) = endHeader(parcel, start)

    /**
     * A short field: its size is packed into the upper 16 bits with the id below; a size that does
     * not fit is written in its own int after the marker.
     */
    @JvmStatic
    fun writeHeader(parcel: Parcel, id: Int, size: Int) {
        if (size >= 0xFFFF) {
            parcel.writeInt(-0x10000 or id)
            parcel.writeInt(size)
        } else {
            parcel.writeInt(id or (size shl 16))
        }
    }

    @JvmStatic
    fun writeSize(parcel: Parcel, id: Int, size: Int) = writeHeader(parcel, id, size)

    @JvmStatic
    fun writeString(parcel: Parcel, id: Int, s: String?) {
        if (s == null) return
        val start = beginHeader(parcel, id)
        parcel.writeString(s)
        endHeader(parcel, start)
    }

    @JvmStatic
    fun writeBinder(parcel: Parcel, id: Int, binder: IBinder?) {
        if (binder == null) return
        val start = beginHeader(parcel, id)
        parcel.writeStrongBinder(binder)
        endHeader(parcel, start)
    }

    @JvmStatic
    fun writePositionedIBinder(parcel: Parcel, id: Int, binder: IBinder?) = writeBinder(parcel, id, binder)

    @JvmStatic
    fun writeBundle(parcel: Parcel, id: Int, bundle: Bundle?) {
        if (bundle == null) return
        val start = beginHeader(parcel, id)
        parcel.writeBundle(bundle)
        endHeader(parcel, start)
    }

    @JvmStatic
    fun writeIntArray(parcel: Parcel, id: Int, ints: IntArray?) {
        if (ints == null) return
        val start = beginHeader(parcel, id)
        parcel.writeIntArray(ints)
        endHeader(parcel, start)
    }

    @JvmStatic
    fun writeParcelable(parcel: Parcel, id: Int, parcelable: Parcelable?, flags: Int) {
        if (parcelable == null) return
        val start = beginHeader(parcel, id)
        parcelable.writeToParcel(parcel, flags)
        endHeader(parcel, start)
    }

    @JvmStatic
    fun writeConfig(parcel: Parcel, id: Int, parcelable: Parcelable?, flags: Int) =
        writeParcelable(parcel, id, parcelable, flags)

    /**
     * Count, then each element as 0 (null) or its byte length followed by its data, so indices
     * line up when read back.
     */
    @JvmStatic
    fun writeParcelableArray(parcel: Parcel, id: Int, parcelables: Array<out Parcelable?>?, flags: Int) {
        if (parcelables == null) return
        val start = beginHeader(parcel, id)
        parcel.writeInt(parcelables.size)
        for (item in parcelables) writeSizedItem(parcel, item, flags)
        endHeader(parcel, start)
    }

    /** Same layout as [writeParcelableArray]; elements are written with flags 0. */
    @JvmStatic
    fun writeParcelableList(parcel: Parcel, id: Int, list: List<*>?) {
        if (list == null) return
        val start = beginHeader(parcel, id)
        parcel.writeInt(list.size)
        for (item in list) writeSizedItem(parcel, item as Parcelable?, 0)
        endHeader(parcel, start)
    }

    @JvmStatic
    fun writePositionedList(parcel: Parcel, id: Int, list: List<*>?) = writeParcelableList(parcel, id, list)

    private fun writeSizedItem(parcel: Parcel, item: Parcelable?, flags: Int) {
        if (item == null) {
            parcel.writeInt(0)
            return
        }
        // The 1 is a placeholder, overwritten with the element's byte length afterwards.
        val sizePosition = parcel.dataPosition()
        parcel.writeInt(1)
        val dataStart = parcel.dataPosition()
        item.writeToParcel(parcel, flags)
        val dataEnd = parcel.dataPosition()
        parcel.setDataPosition(sizePosition)
        parcel.writeInt(dataEnd - dataStart)
        parcel.setDataPosition(dataEnd)
    }
}
