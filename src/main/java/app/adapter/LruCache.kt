/*
 * Shares one set of fields across roles chosen by the constructor, so items, lock, maxSize, size,
 * hits and misses change meaning with kind. Each method casts these fields to the types of one
 * role and throws ClassCastException on another. In the span role the start and end offsets are
 * computed lazily from the layout manager's primary orientation and cached until clear2 resets
 * them. In the cache role put adds under the lock, then trimToSize evicts least recently used
 * entries until size fits maxSize, and onEntryRemoved runs each time after the lock is released.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.mPrimaryOrientation
import reflection.MathUtils
import app.ui.lambda2.WarnFlag

/**
 * Holder whose fields serve one of several roles selected by [kind]:
 * 0 - the views of one span of a [StaggeredGridLayoutManager] held in [lock],
 * 1 and 2 - list item layout settings,
 * 3 - a least-recently-used cache guarded by [lock].
 */
open class LruCache {
    /**
     * Its runtime type follows kind: a list of views for 0 and 1, the int array passed in for 2,
     * and the access-ordered entry map for 3.
     */
    @JvmField
    val items: Any?

    @JvmField
    var lock: Any? = null

    /**
     * Set once by whichever constructor runs; toString reads it to choose its text.
     */
    @JvmField
    val kind: Int

    /**
     * Recomputes the cached end offset from the decorated end of the view MathUtils.fromEnd(1,
     * items) returns; callers must make sure items is not empty, as getEndOffset does.
     */
    fun updateOffset() {
        val view = MathUtils.fromEnd(1, items as ArrayList<View>) as View
        view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        size = (lock as StaggeredGridLayoutManager).mPrimaryOrientation.getDecoratedEnd(view)
    }

    /**
     * Both offsets start at Integer.MIN_VALUE, which marks them as not yet computed, and
     * firstVisibleItem is kept in misses.
     */
    constructor(lock: StaggeredGridLayoutManager?, firstVisibleItem: Int) {
        this.kind = 0
        this.lock = lock

        this.items = ArrayList<View>()
        this.maxSize = Integer.MIN_VALUE
        this.size = Integer.MIN_VALUE
        this.hits = 0
        this.misses = firstVisibleItem
    }

    /**
     * Returns both offsets to the not-computed marker so the next offset read recomputes them;
     * misses keeps its value.
     */
    fun clear2() {
        (items as ArrayList<View>).clear()
        this.maxSize = Integer.MIN_VALUE
        this.size = Integer.MIN_VALUE
        this.hits = 0
    }

    /**
     * With reverseLayout the scan runs from the last view back to the first, otherwise from the
     * first forward, and the first partly visible position met is returned.
     */
    fun findLastVisible(): Int {
        items as ArrayList<View>
        return if ((lock as StaggeredGridLayoutManager).reverseLayout) {
            findPartialVisible(items.size - 1, -1)
        } else findPartialVisible(0, items.size)
    }

    /**
     * When rangeStart is -1 the views are walked first to last, otherwise last to first; the walk
     * stops at the first view whose position reaches rangeEnd in the layout direction or that has
     * nothing focusable, and the view passed just before the stop is returned, or null if the
     * first view checked stops it.
     */
    fun findFocusableChild(rangeEnd: Int, rangeStart: Int): View? {
        var lastChild: View? = null
        if (rangeStart == -1) {
            items as ArrayList<View>
            for (view in items) {
                // Example without reverseLayout: focusable views at positions 3, 4 and 5 with
                // rangeEnd 5 return the view at position 4.
                if ((lock as StaggeredGridLayoutManager).reverseLayout && (lock as StaggeredGridLayoutManager).getPosition(view) <= rangeEnd || !(lock as StaggeredGridLayoutManager).reverseLayout && (lock as StaggeredGridLayoutManager).getPosition(view) >= rangeEnd) {
                    break
                }
                if (!view.hasFocusable()) {
                    break
                }
                lastChild = view
            }
        } else {
            for (index in (items as ArrayList<View>).size - 1 downTo 0) {
                val view = (items as ArrayList<View>)[index]
                if ((lock as StaggeredGridLayoutManager).reverseLayout && (lock as StaggeredGridLayoutManager).getPosition(view) >= rangeEnd || !(lock as StaggeredGridLayoutManager).reverseLayout && (lock as StaggeredGridLayoutManager).getPosition(view) <= rangeEnd) {
                    break
                }
                if (!view.hasFocusable()) {
                    break
                }
                lastChild = view
            }
        }
        return lastChild
    }

    /**
     * Scans in the direction opposite to findLastVisible for the same layout.
     */
    fun findFirstVisible(): Int {
        items as ArrayList<View>
        if ((lock as StaggeredGridLayoutManager).reverseLayout) {
            return findPartialVisible(0, items.size)
        }
        return findPartialVisible(items.size - 1, -1)
    }

    /**
     * Stores the platform's one-line list item layout and its text view id in maxSize and size.
     */
    constructor() {
        this.kind = 1

        this.items = ArrayList<View>()
        this.maxSize = android.R.layout.simple_list_item_1
        this.size = android.R.id.text1
    }

    /**
     * Walks the views from [start] towards [end] and returns the position of the first one that is
     * only partly inside the visible area, or -1.
     */
    fun findPartialVisible(start: Int, end: Int): Int {
        items as ArrayList<View>

        val visibleStart = (lock as StaggeredGridLayoutManager).mPrimaryOrientation.startAfterPadding
        val visibleEnd = (lock as StaggeredGridLayoutManager).mPrimaryOrientation.endAfterPadding
        // The step points towards end in either direction and end itself is never read, so (size -
        // 1, -1) walks back down to index 0.
        val diff = if (end > start) 1 else -1

        var index = start
        while (index != end) {
            val view = items[index]
            val childStart = (lock as StaggeredGridLayoutManager).mPrimaryOrientation.getDecoratedStart(view)
            val childEnd = (lock as StaggeredGridLayoutManager).mPrimaryOrientation.getDecoratedEnd(view)
            val startsBeforeEnd = childStart <= visibleEnd
            val endsAfterStart = childEnd >= visibleStart
            // A view counts when it overlaps the padded area but sticks out at a side: with
            // visible area 0..100, a view at -20..40 matches, one at 10..90 is fully inside and
            // skipped, and one at 120..200 does not overlap.
            if (startsBeforeEnd && endsAfterStart && (childStart < visibleStart || childEnd > visibleEnd)) {
                return (lock as StaggeredGridLayoutManager).getPosition(view)
            }
            index += diff
        }
        return -1
    }

    /**
     * The lookup runs under the lock; because the map is access-ordered, a hit also moves the
     * entry to the most recently used end, and the counters change only inside the lock.
     */
    fun get2(key: Any): Any? {
        val value: Any?
        synchronized(lock as Any) {
            value = (items as LinkedHashMap<Any, Any>)[key]
            if (value == null) {
                misses++
                return null
            }
            hits++
        }
        return value
    }

    /**
     * Stores every argument as given, with items holding the int array and lock the string array.
     */
    constructor(maxSize: Int, size: Int, hits: Int, items: IntArray?, lock: Array<String>?, misses: Int) {
        this.kind = 2
        this.maxSize = maxSize
        this.size = size
        this.hits = hits
        this.items = items
        this.lock = lock
        this.misses = misses
    }

    /**
     * Role 0: cached start offset, Integer.MIN_VALUE until computed; role 3: the capacity that put
     * trims to.
     */
    @JvmField
    var maxSize: Int = 0

    /**
     * Role 0: cached end offset; role 3: running total of sizeOf over the current entries.
     */
    @JvmField
    var size: Int = 0

    /**
     * Role 3 hit count from get2, shown by toString; role 0 resets it to 0.
     */
    @JvmField
    var hits: Int = 0

    /**
     * Role 3 miss count from get2; role 0 keeps firstVisibleItem here.
     */
    @JvmField
    var misses: Int = 0

    constructor(maxSize: Int) {
        this.kind = 3

        this.maxSize = maxSize
        // The field is assigned before the check, but a non-positive value still throws
        // IllegalArgumentException and no cache is built.
        require(maxSize > 0) { "maxSize <= 0" }
        // accessOrder true makes iteration run from least to most recently used, so the first
        // entry is always the next to evict.
        this.items = LinkedHashMap<Any, Any>(0, 0.75f, true)
        // This object is used as the monitor for every synchronized block in the cache role.
        this.lock = WarnFlag(27)
    }

    override fun toString(): String {
        // Only the cache role has its own text; other roles fall back to the default Object form.
        when (kind) {
            3 -> {
                synchronized(lock as Any) {
                    val accesses = hits + misses
                    // Integer division truncates: 2 hits and 1 miss give 100 * 2 / 3 = 66; with no
                    // accesses the rate is 0 instead of a division by zero.
                    val hitPercent = if (accesses != 0) 100 * hits / accesses else 0
                    return "LruCache[maxSize=" + maxSize + ",hits=" + hits + ",misses=" + misses + ",hitRate=" + hitPercent + "%]"
                }
            }
            else -> {}
        }
        return super.toString()
    }

    /**
     * Returns the size of the entry for [key] and [value]. The default implementation returns 1 so
     * that size is the number of entries and max size is the maximum number of entries.
     */
    open fun sizeOf(key: Any, value: Any): Int {
        return 1
    }

    /**
     * With no views the default is returned without being cached, so the offset is computed again
     * once views are added.
     */
    fun getEndOffset(defaultOffset: Int): Int {
        if (size != Integer.MIN_VALUE) {
            return size
        }
        if ((items as Any as ArrayList<View>).size == 0) {
            return defaultOffset
        }
        updateOffset()
        return size
    }

    /**
     * Same lazy scheme as getEndOffset for the start side, caching the first view's decorated
     * start in maxSize.
     */
    fun firstPosition(defaultPosition: Int): Int {
        if (maxSize != Integer.MIN_VALUE) {
            return maxSize
        }
        if ((items as Any as ArrayList<View>).size == 0) {
            return defaultPosition
        }

        val view = (items as ArrayList<View>).get(0)
        view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        maxSize = (lock as StaggeredGridLayoutManager).mPrimaryOrientation.getDecoratedStart(view)
        return maxSize
    }

    fun put(key: Any, value: Any): Any? {
        val previous: Any?
        synchronized(lock as Any) {
            // The new value's size is added before the map swaps values and the old value's size
            // is subtracted after, keeping size the sum over current entries; with sizeOf 1,
            // replacing a key adds 1 and subtracts 1, leaving size unchanged.
            size += safeSizeOf(key, value)
            previous = (items as LinkedHashMap<Any, Any>).put(key, value)
            if (previous != null) {
                size -= safeSizeOf(key, previous)
            }
        }

        // The replacement callback runs after the lock is released, so a slow callback does not
        // block other threads.
        if (previous != null) {
            onEntryRemoved(key, previous, value)
        }

        // Trimming follows every put, and each eviction step takes the lock again on its own.
        trimToSize(maxSize)
        return previous
    }

    fun safeSizeOf(key: Any, value: Any): Int {
        val result = sizeOf(key, value)
        // A negative size would corrupt the running total, so it is rejected with
        // IllegalStateException.
        check(result >= 0) { "Negative size: $key=$value" }
        return result
    }

    /** Evicts the eldest entries until the total size is at most [maxSize]. */
    fun trimToSize(maxSize: Int) {
        while (true) {
            val key: Any
            val value: Any
            synchronized(lock as Any) {
                val map = (items as LinkedHashMap<Any, Any>)
                // A negative total, or a non-zero total with no entries, means sizeOf answered
                // differently for the same entry at put and removal.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw (IllegalStateException("LruCache.sizeOf() is reporting inconsistent results!"))
                }

                // Example: maxSize 2, sizeOf 1 and a third entry put: size is 3, one pass evicts
                // the eldest to reach 2, and the next pass returns here.
                if (size <= maxSize || map.isEmpty()) {
                    return
                }

                val toEvict = map.entries.firstOrNull() ?: return

                key = toEvict.key
                value = toEvict.value

                map.remove(key)
                size -= safeSizeOf(key, value)
            }

            // Each evicted entry is reported with newValue null, which tells eviction apart from
            // replacement; the loop then locks again and rechecks the size.
            onEntryRemoved(key, value, null)
        }
    }

    /**
     * Called for entries that have been evicted or replaced. The default implementation does nothing.
     *
     * The method is called without holding the lock: other threads may access the cache while this
     * method is executing.
     *
     * @param key      the removed key
     * @param oldValue the old value for [key]
     * @param newValue the new value for [key] if the entry was replaced by [put], otherwise null
     */
    open fun onEntryRemoved(key: Any, oldValue: Any, newValue: Any?) {}
}
