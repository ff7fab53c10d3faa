package app.database

import bitmaps.ContentUris
import app.collections.CollectionUtils
import diskcache.DiskCacheEntry
import diskcache.DiskLruCache
import app.functions.Thunk
import holder.HolderOwner
import api.ListenerHolder
import app.action.TaggedKey
import app.location2.ApiCall
import app.location2.LocationClient
import location.LocationDispatcher
import app.action.PairConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import okio.Path
import java.util.concurrent.locks.ReentrantLock

/**
 * Shared holder used as a disk cache editor, a listener call, a change tracker or a callback
 * queue, depending on the constructor.
 */
class DiskCacheEditor : PairConsumer, HolderOwner {
    @JvmField
    var cache: Any?
    @JvmField
    val data: Any?
    @JvmField
    var closed = false
    @JvmField
    var state: Any?

    constructor(cache: DiskLruCache, entry: DiskCacheEntry?) {
        this.cache = cache
        data = entry
        // There is one written flag per dirty file, so getFile only accepts index 0 or 1.
        state = BooleanArray(2)
    }

    constructor(callback: LocationDispatcher?, listener: ListenerHolder?, request: ApiCall?) {
        cache = callback
        // In this mode, closed holds the immediate flag that accept passes on. clearListener
        // resets it to false.
        closed = true
        state = listener
        data = request
    }

    /**
     * In this mode, data holds counts, state holds the previous counted flags, and cache is the
     * reused output array.
     */
    constructor(length: Int) {
        data = LongArray(length)
        state = BooleanArray(length)
        cache = IntArray(length)
    }

    constructor(kind: Int, flag: Boolean) {
        when (kind) {
            4 -> {
                data = Any()
                state = ArrayList<Any?>()
                cache = ArrayList<Any?>()
                closed = true
            }
            else -> {
                data = null
                state = ReentrantLock()
                cache = ArrayList<Any?>()
            }
        }
    }

    /**
     * The holder attached to this object; replacing it clears the previous one.
     */
    @get:Synchronized
    @set:Synchronized
    override var listener: ListenerHolder?
        get() = state as ListenerHolder?
        set(listener) {
            val oldListener: ListenerHolder = state as ListenerHolder
            // Setting the same holder again does nothing. A different one first has its
            // predecessor's listener and key cleared.
            if (oldListener !== listener) {
                oldListener.listener = null
                oldListener.key = null
                state = listener
            }
        }

    /**
     * Returns the dirty file for `index`, creating it if it doesn't exist yet.
     *
     * It is an error to call this on an editor that has been closed.
     */
    fun getFile(index: Int): Path {
        val cache = this.cache as DiskLruCache
        synchronized(cache) {
            // The check runs under the cache lock, so getFile and commit cannot interleave on one
            // editor.
            if (closed) {
                throw IllegalStateException("editor is closed")
            }
            (state as BooleanArray)[index] = true
			val dirtyFile: Path = (data as DiskCacheEntry).dirtyFiles[index]
            val fileIndex = cache.fileIndex
            // The dirty file is created only when fileIndex lacks it. The handle that dirtyFile
            // returns is closed without throwing.
            if (!fileIndex.exists(dirtyFile)) {
                ContentUris.closeQuietly(fileIndex.sink(dirtyFile))
            }
            return dirtyFile
        }
    }

    fun runPendingCallbacks(): Boolean {
        // This unlocked check is a fast path. It is repeated under the lock so the callbacks run
        // at most once.
        if (closed) {
            return false
        }
		val lock: ReentrantLock = state as ReentrantLock
        val thunks: List<Thunk>
        lock.lock()
        try {
            if (closed) {
                return false
            }
            closed = true
			val callbacks: MutableList<Any?> = cache as MutableList<Any?>
            // The list is copied and cleared under the lock, so new callbacks can be queued while
            // these run.
            thunks = CollectionUtils.copyList(callbacks) as List<Thunk>
            callbacks.clear()
        } finally {
            lock.unlock()
        }
        // callbacks run outside the lock
        for (thunk in thunks) {
            thunk.invoke()
        }
        return true
    }

    fun collectChanges(): IntArray? {
        synchronized(this) {
            // Here closed means changes are pending. With none pending, the result is null.
            if (!closed) {
                return null
            } else {
				val previous: LongArray = data as LongArray
				val changes: IntArray = cache as IntArray
                run {
					val previousChanges: BooleanArray = state as BooleanArray
					var index = 0
                    while (index < previous.size) {
						// For example, counts [3, 0, 0] with previous flags [false, false, true]
						// give changes [1, 0, 2].
						val isChanged = previous[index] > 0
                        // 1 = now counted, 2 = no longer counted, 0 = unchanged
                        if (isChanged != previousChanges[index]) {
                            changes[index] = if (isChanged) 1 else 2
                        } else {
                            changes[index] = 0
                        }

                        previousChanges[index] = isChanged
                        index++
                    }
                }
                // Resetting closed means the next call returns null until the flag is set again.
                closed = false
                // The array is reused, so callers get a copy they can keep.
                return changes.clone()
            }
        }
    }

    /**
     * Clears the flag and dispatches the holder's key, if any.
     */
    override fun clearListener() {
        val attached: TaggedKey<*>?
        synchronized(this) {
            closed = false
            // The key is read under the lock, but it is dispatched outside it.
            attached = (state as ListenerHolder).key as TaggedKey<*>?
        }
        if (attached != null) {
            (cache as LocationDispatcher).dispatch(
                    attached, 2441)
        }
    }

    /**
     * Completes the edit once; it is an error to call this on an editor that has been closed.
     */
	 fun commit(success: Boolean) {
        val cache = this.cache as DiskLruCache
        synchronized(cache) {
            if (closed) {
                throw IllegalStateException("editor is closed")
            }
			val entry: DiskCacheEntry = data as DiskCacheEntry
            // The edit is only completed if this editor is still the entry's current one. It is
            // marked closed either way, so a second commit throws.
            if (entry.currentEditor == this) {
                cache.completeEdit(this, success)
            }

            closed = true
        }
    }

    override fun accept(a: Any?, b: Any?) {
        val mClient = a as LocationClient
        val source = b as TaskCompletionSource<Boolean?>
        val key: TaggedKey<*>?
        val isImmediate: Boolean
        synchronized(this) {
            key = (state as ListenerHolder).key as TaggedKey<*>?
            isImmediate = closed
            // Set the fields null so that this holder can be attached again.
            val holder = state as ListenerHolder
            holder.listener = null
            holder.key = null
        }

        // Without an attached key, the result is false and the client is never called.
        if (key == null) {
            source.setResult(false)
            return
        }
        // the call must still be set
        data as ApiCall
        mClient.removeLocationUpdates(key, isImmediate, source)
    }
}
