/*
 * Collects several unrelated helpers that share one `data` payload and one `count` integer, and
 * each constructor decides what the two fields mean. `data` can hold dialog parameters, a polygon,
 * a weak-bitmap cache, an id array, a bottom sheet behavior or a weak client reference. `count`
 * then serves as a theme id, a cached orientation, an insert counter, a used length, a sheet state
 * or a client index. Every method casts `data` to the type it expects. Calling a method that does
 * not match the constructor used therefore fails with a ClassCastException.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import app.cache.CacheEntry
import app.cache.CacheKey
import app.collections.CollectionUtils
import app.data.DataEntry
import app.geometry.CurvePoint
import app.stream.DoubleConnectionClient
import app.fling.LogHelper
import androidx.core.view.accessibility.AccessibilityViewCommand
import callbacks.AppDialog
import callbacks.DialogAdapter
import callbacks.DialogItemClickListener
import callbacks.AlertParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.selrevio.imagetransmission.decoder.IDecodeConfigListener
import com.selrevio.imagetransmission.decoder.DecodeFormat as ne
import com.selrevio.imagetransmission.log.Logcat
import java.lang.ref.WeakReference

class ClientHelper : AccessibilityViewCommand, IDecodeConfigListener {
    /**
     * Its meaning depends on the constructor, and several methods both read and update it.
     */
    var count = 0
    @JvmField
    var data: Any? = null

    constructor()
    constructor(c: List<CurvePoint>) : this() {
        // The points are copied into an array that `orientation` and `containsPoint` walk as a
        // closed ring.
        data = c.toTypedArray()
    }

    constructor(count: Int, data: Any?) {
        this.data = data; this.count = count
    }

    /**
     * Theme id 0 is passed through `AppDialog.getThemeResId` so the context's default dialog theme
     * is resolved.
     */
    constructor(ctx: Context) : this(ctx, AppDialog.getThemeResId(ctx, 0))
    constructor(ctx: Context, themeResId: Int) : this() {
        // The resolved theme styles the context that params carries, while `count` keeps the raw
        // id that `create()` hands to `AppDialog`.
        data = AlertParams(ContextThemeWrapper(ctx, AppDialog.getThemeResId(ctx, themeResId)))
        count = themeResId
    }

    /**
     * Builds the dialog described by the stored parameters, using [count] as its theme.
     */
    fun create(): AppDialog {
        val params = data as AlertParams
        val dialog = AppDialog(params.context, count)
        val customTitleView = params.customTitleView
        val views = dialog.views
        // A custom title view takes the place of both the title text and the icon, so neither is
        // applied when one is set.
        if (customTitleView != null) {
            views.customTitleView = customTitleView
        } else {
            val title = params.title
            if (title != null) {
                views.title = title
                val titleView = views.titleView
                // The value is kept on `views` even when the widget does not exist yet, and it is
                // pushed to the widget only when present.
                if (titleView != null) {
                    titleView.setText(title)
                }
            }
            val icon = params.icon
            if (icon != null) {
                views.icon = icon
                val iconView = views.iconView
                if (iconView != null) {
                    iconView.visibility = View.VISIBLE
                    iconView.setImageDrawable(icon)
                }
            }
        }
        val message = params.message
        if (message != null) {
            views.message = message
            val messageView = views.messageView
            if (messageView != null) {
                messageView.setText(message)
            }
        }
        val positiveButtonText = params.positiveButtonText
        if (positiveButtonText != null) {
            // -1 and -2 are the DialogInterface values for the positive and negative buttons.
            views.setButton(-1, positiveButtonText, params.positiveButtonListener)
        }
        val negativeButtonText = params.negativeButtonText
        if (negativeButtonText != null) {
            views.setButton(-2, negativeButtonText, params.negativeButtonListener)
        }
        // A list view is inflated only when an adapter was supplied, and single-choice mode
        // switches both the item layout and the list's choice mode.
        if (params.adapter != null) {
            val listView = params.inflater.inflate(views.listLayout, null) as ListView
            val itemLayout = if (params.singleChoice) views.singleChoiceItemLayout else views.listItemLayout
            val adapter = params.adapter
            views.adapter = if (adapter == null) DialogAdapter(params.context, itemLayout, android.R.id.text1, null)
            else adapter as ListAdapter
            views.checkedItem = params.checkedItem
            // Item clicks are wired only when params carries a click listener, and
            // `DialogItemClickListener` gets both params and views.
            if (params.onClickListener != null) {
                listView.setOnItemClickListener(DialogItemClickListener(params, views))
            }
            if (params.singleChoice) {
                listView.choiceMode = ListView.CHOICE_MODE_SINGLE
            }
            views.listView = listView
        }
        val customView = params.customView
        if (customView != null) {
            views.customView = customView
            views.customViewSpacing = false
        }
        // A cancelable dialog is also cancelled by touches outside it, and the cancel and dismiss
        // listeners are cleared.
        dialog.setCancelable(params.cancelable)
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true)
        }
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val onKeyListener = params.onKeyListener
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener)
        }
        return dialog
    }

    /**
     * Winding direction of the polygon from its signed area (1 or 2), cached in [count].
     */
    val orientation: Int
        get() {
            // A positive cached value is returned at once, while 0 means not yet computed or a
            // degenerate ring with zero area, which is recomputed on every call.
            if (count > 0) return count
            val points = data as Array<CurvePoint>
            var sum = 0.0
            var prev = points[points.size - 1]
            // Sums (x2−x1)(y2+y1) over every edge, starting with the closing edge from the last
            // point. For (0,0),(1,0),(1,1),(0,1) the only non-zero term is (0−1)(1+0)... the
            // closing-edge terms give a sum of −2, so count becomes 2.
            points.forEach { p ->
                sum += (p.x - prev.x) * (p.y + prev.y)
                prev = p
            }
            if (sum > 0) count = 1 else if (sum < 0) count = 2
            return count
        }

    constructor(count: Int, entries: Array<DataEntry>) {
        this.count = count; data = entries
    }

    /**
     * Mode 4 sets up the bitmap cache map, and any other mode allocates a 256-byte buffer with
     * count reset to 0.
     */
    constructor(mode: Int) : this() {
        when (mode) {
            4 -> data = LinkedHashMap<CacheKey, ArrayList<CacheEntry>>()
            else -> {
                data = ByteArray(256)
                count = 0
            }
        }
    }

    /**
     * The instance lock serialises inserts, and the purge that runs under it. Each key's list
     * stays ordered by non-increasing timestamp.
     */
    @Synchronized
    fun putBitmap(key: CacheKey, bitmap: Bitmap, position: Map<*, *>?, timeStamp: Int) {
        val list = (data as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>).getOrPut(key) { ArrayList() }
        val identityHash = System.identityHashCode(bitmap)
        val entry = CacheEntry(identityHash, WeakReference(bitmap), position, timeStamp)
        val size = list.size
        var inserted = false
        for (index in 0 until size) {
            val node = list[index]
            // Entries newer than the incoming one are skipped. At the first entry that is not
            // newer, the same bitmap (same identity hash and same reference) is replaced in place,
            // and anything else gets the new entry inserted before it. For example, timestamps
            // [9,5] plus 7 become [9,7,5].
            if (timeStamp < node.timestamp) continue
            else if (node.weight != identityHash || (node.bitmapRef.get() !== bitmap)) {
                list.add(index, entry)
                inserted = true
                break
            }
            list[index] = entry
            inserted = true
            break
        }
        // Appended at the end when every existing entry is newer or the list is empty.
        if (!inserted) list.add(entry)
        // Post-increment means the purge runs on the 11th insert after the last reset, and
        // `purgeCache` then sets count back to 0.
        if (count++ >= 10) {
            purgeCache()
        }
    }

    /**
     * 移除已被回收的图像引用
     */
    fun purgeCache() {
        count = 0
        val map  = (data as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>)
        val iter = map.entries.iterator()
        while (iter.hasNext()) {
            val list = iter.next().value
            // A list with at most one element is dropped when its first element is null or its
            // bitmap has been collected.
            if (list.size <= 1) {
                val node = CollectionUtils.first(list)
                if (node?.bitmapRef?.get() == null) {
                    iter.remove()
                }
                continue
            }
            var index = 0
            // The index advances only when an entry survives, so removing an entry never skips the
            // one that slides into its slot.
            while (index < list.size) {
                val node = list[index]
                if (node.bitmapRef.get() == null) {
                    list.removeAt(index)
                } else index++
            }
            // A key whose every bitmap was collected is removed from the map.
            if (list.isEmpty()) {
                iter.remove()
            }
        }
    }

    /**
     * Applies `count` as the bottom sheet state and always reports the command as handled.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        (data as BottomSheetBehavior<*>).state = count
        return true
    }

    /**
     * Only the first `count` slots are live, and indexes past them are ignored. Entries shift
     * left, so ids [5,7,9] with `removeAt(0)` become [7,9,9] with count 2.
     */
    fun removeAt(index: Int) {
        if (index >= count) return
        val ids = data as LongArray
        var i = index
        while (i < count - 1) {
            ids[i] = ids[i + 1]
            i++
        }
        count--
    }

    fun addId(id: Long) {
        // Linear scan keeps the ids unique, and a duplicate id leaves everything unchanged.
        for (j in 0 until count)
            if ((data as LongArray)[j] == id) return
        val size = count
        // Capacity grows to the larger of size+1 and double the length, so a zero-length array
        // grows to 1.
        if (size >= (data as LongArray).size) data =
            (data as LongArray).copyOf(Math.max(size + 1, (data as LongArray).size * 2))
        (data as LongArray)[size] = id
        if (size >= count) count = size + 1
    }

    /**
     * Even-odd ray casting test of [test] against the polygon edges.
     */
    fun containsPoint(test: CurvePoint): Boolean {
        val points = data as Array<CurvePoint>
        var prev = points[points.size - 1]
        var inside = false
        points.forEach { curr ->
            if (curr.y < test.y && prev.y >= test.y || prev.y < test.y && curr.y >= test.y) {
                // Edges lying wholly to the right of the test point cannot cross the leftward ray
                // and are skipped.
                if (curr.x <= test.x || prev.x <= test.x) {
                    // The crossing condition guarantees that prev.y and curr.y differ, so the
                    // fraction's denominator is never zero.
                    val x = LogHelper.interpolate(prev.x, curr.x, (test.y - curr.y) / (prev.y - curr.y), curr.x)
                    if (x < test.x) inside = !inside
                }
            }
            prev = curr
        }
        return inside
    }

    /**
     * `count` is the slot (0 or 1) of the client's decoder array that this listener fills. The
     * first format is named from that client's address, stored in the slot, and the whole array is
     * forwarded to the client's listener.
     */
    override fun onDecodeFormat(vararg format: ne) {
        if (format.isNotEmpty()) {
            val client = (data as WeakReference<DoubleConnectionClient>).get()
            val index = count
            if (client != null) {
                val decoders = client.decoders
                when (index) {
                    0 -> {
                        val firstClient = client.firstClient
                        if (firstClient != null) {
                            val address = firstClient.address
                            format[0].mName = if (address != null) address.url as String else ""
                        }
                        decoders[index] = format[0]
                    }

                    1 -> {
                        val secondClient = client.secondClient
                        if (secondClient != null) {
                            val address = secondClient.address
                            format[0].mName = if (address != null) address.url as String else ""
                        }
                        decoders[index] = format[0]
                    }

                    else -> return
                }
                client.decodeConfigListener?.onDecodeFormat(*decoders)
            } else {
                // Reached when the weakly held client has been collected.
                Logcat.w("DoubleConnectionClient",
                    "get decode format in invalid state(client = null, clientIndex: $index, format length: ${format.size})")
            }
        } else Logcat.w("DoubleConnectionClient", "get invalid decode format")
    }

}
