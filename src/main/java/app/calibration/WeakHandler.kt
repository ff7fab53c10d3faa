/*
 * Routes Handler messages to one of several targets chosen by a type fixed at construction. The
 * targets cover InfoDialog steps, UpgradeRadarPopup states, a parser watchdog, MapHolder taps,
 * long-press views, stream reconnects, WheelView events and RtcmSDKManager native calls. Each
 * constructor picks the Looper and stores target. handleMessage casts target to the class its type
 * expects, then branches on msg.what. Several branches queue or cancel further messages, so each
 * type acts as a small state machine driven by posted what codes.
 */
package app.calibration

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast
import app.blocks.AppState
import app.map.MapHolder
import app.device.DeviceInfoHolder
import app.device.UpgradeRadarPopup
import com.contrarywind.view.WheelView
import com.ixdenix.ags.ui.widget.slide.SlideToggleView
import com.ixdenix.ags.utils.LongPressTextView
import com.melvelia.sdk.core.IRtcmSDKActivateCallback
import com.melvelia.sdk.core.IRtcmSDKGetCoordSysCallback
import com.melvelia.sdk.core.IRtcmSDKSetCoordCallback
import com.melvelia.sdk.core.JNIWrapper
import com.melvelia.sdk.core.RtcmLock
import com.melvelia.sdk.core.RtcmSDKManager
import com.selrevio.imagetransmission.log.Logcat
import java.lang.ref.WeakReference
import java.util.concurrent.RejectedExecutionException

/**
 * Handler that dispatches messages by [type] to the object held in [target].
 */
class WeakHandler : Handler {
    /**
     * type never changes, so a given handler only ever runs one branch. A target of the wrong
     * class for its type throws ClassCastException at the first cast.
     */
    override fun handleMessage(msg: Message) {
        when (type) {
            0 -> {
                val dialog = target as InfoDialog?
                ++dialog!!.step
                dialog!!.onStepTimeout(msg.what)
                if (dialog!!.step > 6) {
                    dialog!!.removeDataObserver()
                    dialog!!.handler.removeMessages(1)
                    dialog!!.handler.removeMessages(2)
                    dialog!!.handler.removeMessages(3)
                    dialog!!.handler.removeMessages(4)
                    dialog!!.handler.removeMessages(5)
                    dialog!!.handler.removeMessages(6)
                    dialog!!.handler.removeMessages(7)
                    dialog!!.onStepError(msg.what)
                }
            }
            1 -> {
                val dialog = target as UpgradeRadarPopup?
                when (msg.what) {
                    // what 1 moves the popup to state 8 and shows the failure view, whatever state
                    // it was in.
                    1 -> {
                        dialog!!.state = 8
                        dialog!!.showFailed()
                    }
                    // what 2 acts only in state 5; in any other state it is ignored. radarType 1,
                    // 2 and 3 each send their own buildQueryPacket packet: 70, 71, or 72 with 86,
                    // the last only after taskStarted. Any other radarType sends nothing but still
                    // moves to state 6.
                    2 -> if (dialog!!.state == 5) {
                        when (dialog!!.radarType) {
                            1 -> AppState.getCurrentDroneState()?.let {
                                val protocol = it.commandSender
                                protocol.sendFramedAlt(70, protocol.commandBuilder.buildQueryPacket(70.toByte(), 0))
                            }
                            2 -> AppState.getCurrentDroneState()?.let {
                                val protocol = it.commandSender
                                protocol.sendFramedAlt(71, protocol.commandBuilder.buildQueryPacket(71.toByte(), 0))
                            }
                            3 -> if (dialog!!.taskStarted) {
                                AppState.getCurrentDroneState()?.let {
                                    val protocol = it.commandSender
                                    protocol.sendFramedAlt(72, protocol.commandBuilder.buildQueryPacket(72.toByte(), 86))
                                }
                            }
                        }
                        dialog!!.state = 6
                        dialog!!.updateStateViews(6)
                        dialog!!.leftBtn.visibility = View.GONE
                        dialog!!.rightBtn.visibility = View.VISIBLE
                        dialog!!.rightBtn.text = dialog!!.context.getString(2132017444)
                        dialog!!.rightBtn.setBackgroundResource(2131230865)
                        dialog!!.viewBinding!!.rightLayout.setBackgroundResource(2131230997)
                        dialog!!.styleView(dialog!!.viewBinding!!.valueText, 2132017549)
                        dialog!!.hideButtons()
                        // Clears queued what 1 messages from dialog.handler; in this branch, what
                        // 1 is the code that sets state 8.
                        dialog!!.handler.removeMessages(1)
                    }
                }
            }
            2 -> {
                // Handler's own handleMessage does nothing, so in this branch and the other stream
                // branches all the work is in the code that follows.
                super.handleMessage(msg)
                // Worked example: 12 packages counted → counter reset to 0 and the next check
                // queued 3000 ms later. If none arrive by then, onConnectionBroken is reported
                // through owner.statusHolder, when both exist, and no further check is queued.
                // Removing pending 100 first keeps at most one check waiting. A null target, as
                // from the Looper-only constructor, does nothing.
                if (msg.what == 100) {
                    val parser = target as com.selrevio.imagetransmission.contract.parser.ParserThread?
                    if (null != parser) {
                        val count = parser.counter.get()
                        Logcat.d("WirelessRCParser", "package count: $count")
                        if (count == 0) {
                            val owner = parser.owner
                            if (null != owner) {
                                val listener = owner.statusHolder
                                if (null != listener) {
                                    listener.onConnectionBroken()
                                }
                            }
                        } else {
                            parser.counter.set(0)
                            removeMessages(100)
                            sendEmptyMessageDelayed(100, 3000L)
                        }
                    }
                }
            }
            3 -> {
                val holder = target as MapHolder?
                when (msg.what) {
                    // what 1 acts only while ready is false. It releases the holder, sets pending
                    // and done, and forwards a long press at holder.target; map must be non-null
                    // here.
                    1 -> if (!holder!!.ready) {
                        holder.release()
                        holder.pending = true
                        holder.done = true
                        holder.map!!.onLongPress(holder.target)
                    }
                    2 -> {
                        val map = holder!!.map
                        if (map != null) {
                            // After a long press has set pending, a later tap is not forwarded and
                            // only sets flag. Nothing happens while map is null.
                            if (!holder.pending) {
                                map.onSingleTapConfirmed(holder.target)
                            } else {
                                holder.flag = true
                            }
                        }
                    }
                }
            }
            // Only what 1 is handled; with a null longPressListener nothing happens.
            4 -> if (msg.what == 1) {
                val textView = target as LongPressTextView?
                val action = textView!!.longPressListener
                if (null != action) {
                    // The listener must be a DeviceInfoHolder. An unbound holder reports
                    // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                    val holder = action as DeviceInfoHolder
                    val position = holder.absoluteAdapterPosition
                    holder.fragment.onItemAction(position)
                }
            }
            5 -> {
                super.handleMessage(msg)
                // A reconnect reuses the stored task unless it is running, in which case the
                // request is ignored. A rejected execute is logged, not rethrown. Every other what
                // value goes to client.handleMessage.
                if (msg.what == 101) {
                    val client = target as app.stream.BaseClient?
                    if (null != client) {
                        Logcat.d("WirelessClient", "do reconnection")
                        val task = client.decoder
                        if (task == null) {
                            client.release()
                            client.closeStreams()
                            // The new DecodeRunnable is stored in decoder before execute. So even
                            // after a rejected execute, the next reconnect finds it non-null and
                            // retries it through the not-running branch, provided its running flag
                            // is false.
                            val custom = com.selrevio.imagetransmission.decoder.DecodeRunnable(client)
                            client.decoder = custom
                            try {
                                client.executor.execute(custom)
                            } catch (e: RejectedExecutionException) {
                                Logcat.e("WirelessClient", "failed to execute a new reconnection task", e)
                            }
                        } else {
                            if (!task.running) {
                                client.release()
                                client.closeStreams()
                                try {
                                    client.executor.execute(client.decoder)
                                } catch (e: RejectedExecutionException) {
                                    Logcat.e("WirelessClient", "failed to execute not running reconnection task", e)
                                }
                            } else {
                                Logcat.d("WirelessClient", "reconnect mechanism is running, ignore!")
                            }
                        }
                    }
                } else {
                    val client = target as app.stream.BaseClient?
                    if (null != client) {
                        client.handleMessage(msg)
                    }
                }
            }
            6 -> {
                super.handleMessage(msg)
                if (msg.what == 100) {
                    val conn = target as app.stream.DebugAdapter?
                    if (null != conn) {
                        Logcat.d("WirelessConnection", "doReConnect...")
                        // Same scheme as type 5, except that conn.stop and release run first and
                        // the new DecodeRunnable is built with 2 and conn. It is also stored
                        // before execute, so a rejected task can be retried on the next what 100.
                        val task = conn.decoder
                        if (task == null) {
                            conn.stop()
                            conn.release()
                            val custom = com.selrevio.imagetransmission.decoder.DecodeRunnable(2, conn)
                            conn.decoder = custom
                            try {
                                conn.executor.execute(custom)
                            } catch (e: RejectedExecutionException) {
                                Logcat.e("WirelessConnection", "failed to execute a new reconnection task", e)
                            }
                        } else {
                            if (!task.running) {
                                conn.stop()
                                conn.release()
                                try {
                                    conn.executor.execute(conn.decoder)
                                } catch (e: RejectedExecutionException) {
                                    Logcat.e("WirelessConnection", "failed to execute not running reconnection task", e)
                                }
                            } else {
                                Logcat.d("WirelessConnection", "reconnect mechanism is running, ignore!")
                            }
                        }
                    }
                } else {
                    val conn = target as app.stream.DebugAdapter?
                    if (null != conn) {
                        // Apart from 100, only what 101 is handled; every other what is ignored
                        // for this type.
                        when (msg.what) {
                            // Sends the config request with command id 72 and state flags
                            // highPower false, enabled true, level 0. When no wrapper exists, it
                            // only logs.
                            101 -> {
                                val wrapper = conn.wrapper
                                if (null != wrapper) {
                                    // The polled packet must be a DataPacket. Its state and
                                    // command objects are changed and assigned back and its
                                    // payload is cleared. It then goes to addReceived on
                                    // conn.wrapper, read again on the next line.
                                    val builder = wrapper.pollPacket() as app.protocol.rc.DataPacket
                                    val currentWrapper = conn.wrapper
                                    val state = builder.state
                                    state.highPower = false
                                    state.enabled = true
                                    state.level = 0
                                    builder.state = state
                                    val cmd = builder.command
                                    cmd.cmdId = 72
                                    builder.command = cmd
                                    builder.payload = null
                                    currentWrapper.addReceived(builder)
                                } else {
                                    Logcat.e("WirelessRCConnection", "requestDecodeConfig, mRCWrapper is null, device not connected!!!")
                                }
                            }
                        }
                    }
                }
            }
            7 -> {
                super.handleMessage(msg)
                if (msg.what == 100) {
                    val client = target as app.stream.DoubleConnectionClient?
                    if (null != client) {
                        // The toast is shown only while the clients are not paused.
                        if (!client.paused) {
                            // The context is whatever contextRef.get() returns at this moment,
                            // passed unchecked to Toast.makeText.
                            val context = client.contextRef.get() as Context?
                            Toast.makeText(context, 2132017231, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            8 -> {
                val wheelView = target as WheelView?
                when (msg.what) {
                    WheelView.WHAT_INVALIDATE -> wheelView!!.invalidate()
                    WheelView.WHAT_SMOOTH_SCROLL -> wheelView!!.smoothScroll(2)
                    // The post happens only when the listener is non-null, and runs 200 ms later.
                    WheelView.WHAT_ITEM_SELECTED -> if (null != wheelView!!.onItemSelectedListener) {
                        wheelView.postDelayed({ wheelView.onItemSelectedListener.accept(wheelView.currentItem) }, 200)
                    }
                }
            }
            9 -> {
                // Each what runs one JNIWrapper call while holding its own lock's monitor, stores
                // the result in that lock's ret, then calls notify, which wakes at most one thread
                // waiting on that monitor. All calls run on this handler's Looper thread, so they
                // happen one at a time in queue order.
                val sdk = target as RtcmSDKManager?
                when (msg.what) {
                    0 -> {
                        // msg.obj must be a t5.RtcmSettings; its mode, host, mountPoint, user and
                        // password go to initSDK.
                        val data = msg.obj as t5.RtcmSettings
                        synchronized(sdk!!.initLock) {
                            val lock: RtcmLock = sdk.initLock
                            val config = data
                            // config.mode must be 1 or 2. Any other value throws
                            // NullPointerException before ret is assigned or notify runs.
                            lock.ret = JNIWrapper.initSDK(when (config.mode) {
                                1 -> 1
                                2 -> 2
                                else -> throw NullPointerException()
                            }, config.host,
                                    config.mountPoint,
                                    config.user,
                                    config.password)
                            (sdk.initLock as java.lang.Object).notify()
                        }
                    }
                    1 -> synchronized(sdk!!.authLock) {
                        sdk.authLock.ret = JNIWrapper.auth()
                        (sdk.authLock as java.lang.Object).notify()
                    }
                    2 -> {
                        // For what 2 and 3, msg.obj must be a non-null Int. Otherwise the cast
                        // throws before the lock is taken, and no notify happens.
                        val intValue = msg.obj as Int
                        synchronized(sdk!!.startLock) {
                            sdk.startLock.ret = JNIWrapper.start(intValue)
                            (sdk.startLock as java.lang.Object).notify()
                        }
                    }
                    3 -> {
                        val intValue = msg.obj as Int
                        synchronized(sdk!!.stopLock) {
                            sdk.stopLock.ret = JNIWrapper.stop(intValue)
                            (sdk.stopLock as java.lang.Object).notify()
                        }
                    }
                    4 -> {
                        // msg.obj may be null; the nullable String is passed to sendGga as it is.
                        val gga = msg.obj as String?
                        synchronized(sdk!!.sendGgaLock) {
                            sdk.sendGgaLock.ret = JNIWrapper.sendGga(gga)
                            (sdk.sendGgaLock as java.lang.Object).notify()
                        }
                    }
                    5 -> synchronized(sdk!!.cleanupLock) {
                        sdk.cleanupLock.ret = JNIWrapper.cleanUpSDK()
                        (sdk.cleanupLock as java.lang.Object).notify()
                    }
                    6 -> synchronized(sdk!!.activateLock) {
                        // caps is read from the message Bundle under the key "caps", which gives
                        // null when it is absent. The callback comes from msg.obj.
                        val caps = msg.data.getIntArray("caps")
                        sdk.activateLock.ret = JNIWrapper.activate(caps, msg.obj as IRtcmSDKActivateCallback?)
                        (sdk.activateLock as java.lang.Object).notify()
                    }
                    7 -> synchronized(sdk!!.setCoordLock) {
                        sdk.setCoordLock.ret = JNIWrapper.setCoordSys(msg.arg1, msg.obj as IRtcmSDKSetCoordCallback?)
                        (sdk.setCoordLock as java.lang.Object).notify()
                    }
                    8 -> synchronized(sdk!!.getCoordLock) {
                        sdk.getCoordLock.ret = JNIWrapper.getCoordSys(msg.obj as IRtcmSDKGetCoordSysCallback?)
                        (sdk.getCoordLock as java.lang.Object).notify()
                    }
                }
            }
            else -> {
                // Handles every type not listed above, including those given through the (type,
                // target) and (target, looper, type) constructors. pressAction and its source
                // binding must be non-null. what 1 sets the slide toggle's duration to 3000 ms,
                // and what 2 marks it released and clears the slider's animation.
                val view = target as com.ixdenix.api.widget.LongPressTextView?
                when (msg.what) {
                    1 -> {
                        val action = view!!.pressAction!!
                        Log.v("jdoe", "long press pressed")
                        val binding = action.source.binding!!
                        val toggle = binding.slideToggle as SlideToggleView
                        toggle.setDuration(3000L)
                    }
                    2 -> {
                        val action = view!!.pressAction!!
                        Log.v("jdoe", "long press released")
                        val binding = action.source.binding!!
                        val toggle = binding.slideToggle as SlideToggleView
                        toggle.released = true
                        toggle.slider.clearAnimation()
                    }
                }
            }
        }
    }


    /**
     * Mutable, so the Looper-only constructor's null target can be set later; each branch reads it
     * when a message arrives.
     */
    var target: Any? = null
    val type: Int

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper and throws if that
     * thread has none.
     */
    constructor(type: Int, target: Any?) : super() {
        this.type = type
        this.target = target
    }

    /**
     * Like the constructor above, but uses the given looper, and its arguments come in a different
     * order.
     */
    constructor(target: Any?, looper: Looper, type: Int) : super(looper) {
        this.type = type
        this.target = target
    }


    /**
     * type 2 with a null target: the watchdog branch does nothing until target is assigned.
     */
    constructor(loop: Looper) : super(loop) {
        type = 2
        target = null
    }

    /**
     * Runs InfoDialog step messages with type 0 on the main Looper.
     */
    constructor(dialog: InfoDialog) : super(Looper.getMainLooper()) {
        type = 0
        target = dialog
    }

    /**
     * Flag 6 expects app.stream.DebugAdapter (the wireless RC link), flag 7 expects DoubleConnectionClient, and any other flag treats the
     * referent as BaseClient. Only type 5 handles BaseClient.
     */
    constructor(reference: WeakReference<*>, flag: Int) : super(Looper.getMainLooper()) {
        // The referent is read once, here. A cleared reference leaves target null, and afterwards
        // the handler keeps a strong reference to whatever it got.
        type = flag
        target = if (flag == 6)
            reference.get() as app.stream.DebugAdapter?
        else if (flag == 7)
            reference.get() as app.stream.DoubleConnectionClient?
        else
            reference.get() as app.stream.BaseClient?
    }

    constructor(holder: MapHolder) : super(Looper.getMainLooper()) {
        type = 3
        target = holder
    }

    /**
     * wheel may be null. Like the (type, target) constructor, this uses the calling thread's
     * Looper, so it must be built on a thread that has one.
     */
    constructor(wheel: WheelView?) : super() {
        type = 8
        target = wheel
    }
}
