/*
 * Serves as a base whose constructors put different objects into the untyped listener and extra
 * fields. Its methods cast those fields back, so each method works only on an instance built by
 * the matching constructor. onRtcmData needs the ServiceConfig constructor, fillPair the
 * no-argument one, release the Refreshable one, and the receiver methods the CalcTask one.
 * wrapMenuItem fills extra with a cache on first use.
 */
package app.ntrip

import android.content.Context
import android.content.IntentFilter
import android.view.MenuItem
import app.broadcast.AppBroadcastReceiver
import app.map2.ViewUtils
import app.collections.CalcTask
import app.config.ServiceConfig
import com.github.mikephil.charting.data.Entry
import app.fling.LogHelper
import com.galbedex.rcsdk.log.Logger
import androidx.collection.SimpleArrayMap
import androidx.core.internal.view.SupportMenuItem as MenuTag
import app.operations.Refreshable
import app.blocks.ConnectionManager2
import androidx.appcompat.view.menu.MenuItemWrapperICS as ItemHolder

abstract class TaskBase {
	var listener: Any? = null
	var extra: Any? = null

	constructor(listener: ServiceConfig) {
		this.listener = listener
		extra = ArrayList<RtcmListener>()
	}

	constructor(context: Context?) {
		listener = context
	}

	constructor() {
		extra = IntArray(2)
	}

	constructor(listener2: Refreshable?, entry: Entry?) {
		listener = listener2
		extra = entry
	}

	constructor(task: CalcTask?) {
		extra = task
	}

	/**
	 * Negative or equal bounds give null. Other bounds overwrite the one shared array, so a later
	 * call changes an array returned earlier. Example: (3, 7) gives [3, 7].
	 */
	fun fillPair(lower: Int, upper: Int): IntArray? {
		if (lower < 0 || upper < 0 || lower == upper) {
			return null
		}
		val arr = extra as IntArray
		arr[0] = lower
		arr[1] = upper
		return arr
	}

	// Reading the text before it has been set fails.
	val text: String
		get() = listener as String?
			?: throw UninitializedPropertyAccessException("lateinit property text has not been initialized")

	/**
	 * False only when exactly one of visibility mode and kind is 2. For example, 0 and 1 give
	 * true, and 2 and 0 give false.
	 */
	fun matchesState(): Boolean {
		val item = listener as Refreshable
		val v = item.operation!!.view
		val v1 = ViewUtils.getVisibilityMode(v!!)
		val v2 = item.kind
		return if (v1 == v2) true else if (v1 != 2 && v2 != 2) true else false
	}

	/**
	 * An IllegalArgumentException for a receiver that was never registered is ignored. listener is
	 * still cleared, so registerReceiver builds a new receiver.
	 */
	fun unregisterReceiver() {
		val receiver = listener as AppBroadcastReceiver?
		if (receiver != null) {
			try {
				(extra as CalcTask?)!!.context!!.unregisterReceiver(receiver)
			} catch (e: IllegalArgumentException) {
			}
			listener = null
		}
	}

	open fun updatePosition(lat: Double, lng: Double, alt: Double, quality: Int, sat: Int) {}

	fun wrapMenuItem(orig: MenuItem?): MenuItem? {
		if (orig !is MenuTag) {
			return orig
		}
		val tag = orig
		if (extra == null) {
			extra = SimpleArrayMap<Any?, Any?>(0)
		}
		// One wrapper is cached per original item, so repeated calls return the same wrapper.
		var item = (extra as SimpleArrayMap<Any?, Any?>).get(tag) as MenuItem?
		if (item == null) {
			item = ItemHolder(listener as Context?, tag)
			(extra as SimpleArrayMap<Any?, Any?>).put(tag, item)
		}
		return item
	}

	open fun onRtcmData(data: ByteArray) {
		LogHelper.logBytes(StringBuilder("rtcm data:"), data.size, "mroe rtcm")
		ConnectionManager2.rtcmLive.recordBytes(data.size)
		Logger.log("(" + ConnectionManager2.rtcmInfo?.source + ") mroe rtcm data:" + data.size)
		// Status becomes 2 for data and 3 for an empty chunk, and it is posted only when it
		// changes.
		if (ConnectionManager2.rtcmInfo?.status != 2 && data.size > 0) {
			ConnectionManager2.rtcmInfo?.status = 2
			ConnectionManager2.statusLive.postValue(ConnectionManager2.rtcmInfo)
		}
		if (ConnectionManager2.rtcmInfo?.status != 3 && data.size <= 0) {
			ConnectionManager2.rtcmInfo?.status = 3
			ConnectionManager2.statusLive.postValue(ConnectionManager2.rtcmInfo)
		}
		for (item in extra as ArrayList<RtcmListener>) {
			item.onRtcmData(data)
		}
	}

	fun release() {
		val refreshable1 = listener as Refreshable
		val entry2 = extra as Entry?
		val set3 = refreshable1.pending
		// onEmpty fires only if this call removed the entry and left the set empty.
		if (set3.remove(entry2) && set3.isEmpty()) {
			refreshable1.onEmpty()
		}
	}

	fun registerReceiver() {
		// Any earlier receiver is removed first, so the same instance is never registered twice.
		unregisterReceiver()
		val f = createFilter()
		if (f.countActions() == 0) {
			return
		}
		if (listener == null) {
			listener = AppBroadcastReceiver(3, this)
		}
		(extra as CalcTask?)!!.context!!.registerReceiver(listener as AppBroadcastReceiver?, f)
	}

	abstract fun createFilter(): IntentFilter

	abstract fun close()

	abstract fun prepare()

	abstract fun nextRange(current: Int): IntArray?

	abstract fun previousRange(current: Int): IntArray?

	abstract val state: Int
}
