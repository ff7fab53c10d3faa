/*
 * Dispatches messages to one of several targets chosen by a `type` fixed at construction, with the
 * message's `what` selecting the action. Targets are held weakly, and a message whose target has
 * been collected does nothing. Most constructors bind to the main looper. The no-arg constructor
 * uses the current thread's looper, and the `(Looper, type)` constructor leaves `ref` for the
 * caller to set before messages arrive, because most branches read it with `!!`.
 */
package app.core

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import app.core.ConnectionRecorder as VkProtocol
import app.blocks.AlertCollector
import app.blocks.AppState
import app.callbacks.AuthRetryTask
import app.common.Pair2
import app.event.MessageEvent
import com.galbedex.rcsdk.log.Logger
import v4.RtspHolder
import app.media.SliderMode
import app.video.SiyiVideoView
import app.video.SurfaceHolderRef
import com.ixdenix.api.widget.CircularSlider
import com.ixdenix.api.widget.FlashLight
import com.ixdenix.jni.RTSPClient
import com.selrevio.imagetransmission.camera.SYSDKCameraManager
import java.lang.ref.WeakReference

class MessageHandler : Handler {
    val type : Int
    /**
     * Weak, so pending messages do not keep the target alive.
     */
    var ref : WeakReference<*>? = null

    /**
     * Type 4 serves dialog messages that carry their listener or dialog in `msg.obj`.
     */
    constructor() {
        type = 4
        ref = null
    }
    constructor(h: VkProtocol) : super(Looper.getMainLooper()) {
        ref = WeakReference(h)
        type = 0
    }
    constructor(s: CircularSlider) : super(Looper.getMainLooper()) {
        ref = WeakReference(s)
        type = 5
    }
    constructor(l: Looper,type:Int) : super(l) {
        this.type = type
    }
    constructor(h: SiyiVideoView) : super(Looper.getMainLooper()) {
        ref = WeakReference(h)
        type = 2
    }
    constructor(h: RtspHolder) : super(Looper.getMainLooper()) {
        ref = WeakReference(h)
        type = 7
    }
    constructor(h: SurfaceHolderRef ) : super(Looper.getMainLooper()) {
        ref = WeakReference(h)
        type = 1
    }

    override fun handleMessage(msg: Message) {
        when (type) {
            0 -> {
                (ref!!.get() as VkProtocol?)?.apply {
                    when (msg.what) {
                        1 -> sendBytes(commandBuilder.buildQueryPacket(2, 0))
                        // The head command is dropped as answered. The next command is then sent
                        // with its retry count reset, or listeners hear `true` once the queue is
                        // empty.
                        4 -> if (commandQueue.isNotEmpty()) {
                            commandQueue.removeAt(0)
                            if (commandQueue.isNotEmpty()) {
                                sendRetries = 0
                                sendNextCommand()
                            } else eventBus.notifyListeners(true)
                        }
                        5 -> sendBytes(commandBuilder.buildQueryPacket(17, 0))
                        // Unless aborted, resets the ping time and picks the upload-status or
                        // return path from `useLargeIds`, and an aborted upload discards its
                        // session instead.
                        100 -> if (!uploadAborted) {
                            lastPingTime = 0L
                            if (useLargeIds) sendUploadStatus(uploadStart)
                            else returnHome()
                        } else uploadSession = null
                        101 -> if (!waylineCancelled && waylines != null) sendCurrentWayline()
                        102 -> if (!authFailed) requestUpload(msg.arg1,msg.arg2)
                        103 -> if (!authFailed) sendWaypoint(maxAckedIndex)
                        104 -> if (!authFailed) sendStatusRequest()
                        // The current command is resent up to four times. On the fifth failure
                        // (`sendRetries` reaching 5) the queue is cleared and listeners hear
                        // `false`.
                        105 -> if (++sendRetries >= 5) {
                            commandQueue.clear()
                            eventBus.notifyListeners(false)
                        } else sendNextCommand()
                        106 -> sendDownloadRequest()
                        110 -> if (!authFailed) {
                            Log.v("shero", "send spray brief data:null")
                            Logger.log("send spray brief data:null")
                            throw NullPointerException()
                        }
                        112 -> {
                            pendingCount++
                            removeMessages(112)
                            if (pendingCount < 5) {
                                requestRange()
                            } else {
                                pendingCount = 0
                            }
                        }
                        1000 -> {
                            // When the data flag is set, a completion event is posted, the id
                            // tracker and alerts are cleared, and empty or initial LiveData values
                            // are published.
                            if (eventBus.dataFlag) {
                                val message = eventBus.context.getString(R.string.toast_system_refresh_complete)
                                org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent(message))
                                val tracker = eventBus.idTracker
                                tracker.spanMap.clear()
                                tracker.keyIndex.clear()
                                val idList = eventBus.curIdList
                                idList.postValue(tracker)
                                AppState.idPair = Pair2(1, 0)
                                AppState.idPairLive.postValue(AppState.idPair)
                                AppState.pointsLive.postValue(emptyList<Any>())
                                AppState.selectionLive.postValue(null)
                                AppState.enabledLive.postValue(false)
                                AlertCollector.activeItemsByKey.clear()
                                eventBus.rtkWaiting = false
                            }
                            eventBus.dataFlag = false
                            AppState.busy = false
                            eventBus.routeMode = 0
                            eventBus.heartbeatCount = 0
                            eventBus.dataFlagTwo = false
                            AppState.ready = false
                            commandBuilder.cursor = 0
                            stateFlags = 0
                            // Reschedules itself every 5000 ms, so this reset loop keeps running
                            // for as long as the target is alive.
                            sendEmptyMessageDelayed(1000, 5000L)
                        }
                        1111 -> {
                            (msg.obj as StatusFlags).let {
                                // Passes the status flags from `msg.obj` to the target's own
                                // two-argument handler with code 21.
                                handleMessage(21,it)
                            }
                        }
                    }
                }
            }
            1 -> {
                (ref!!.get() as SurfaceHolderRef?)?.apply {
                    when(msg.what){
                        100 -> {
                            // Notifies the first or second surface according to `videoNum`, and
                            // other values are ignored.
                            if (videoNum == 1) {
                                manager.notifySurfaceCreate(surface)
                            } else if (videoNum == 2) {
                                manager.notifySecondSurfaceCreate(surface)
                            }
                        }
                        101 -> {
                            SurfaceHolderRef.DEFAULT_DECODE_TYPE
                        }
                    }
                }
            }
            2 -> {
                (ref!!.get() as SiyiVideoView?)?.apply {
                    when(msg.what){
                        100 -> {
                            // Same routing as type 1, chosen by the video view's own video number.
                            if (siYiVideoNum == 1) {
                                manager.notifySurfaceCreate(surface)
                            } else if (siYiVideoNum == 2) {
                                manager.notifySecondSurfaceCreate(surface)
                            }
                            Log.v("shero","create surface")
                            Log.v("shero","video siyi:${msg.what}")
                        }
                        101 -> SiyiVideoView.NO_TYPE
                    }
                }
            }
            5 -> {
                (ref!!.get() as CircularSlider?)?.apply {
                    setMode(SliderMode.SMALL)
                }
            }
            3 -> {
                // The base Handler implementation does nothing, so the target logic below is all
                // that runs.
                super.handleMessage(msg)
                (ref!!.get() as SYSDKCameraManager?)?.apply {
                    if (msg.what == 100) {
                        for (listener in recordStateListeners) {
                            handler.post(AuthRetryTask(12,listener))
                        }
                        // Removing before rescheduling keeps a single pending 100 message, which
                        // repeats every 6000 ms and posts an `AuthRetryTask` for each record-state
                        // listener.
                        handler.removeMessages(100)
                        handler.sendEmptyMessageDelayed(100,6000L)
                    }
                }
            }
            6 -> {
                (ref!!.get() as FlashLight?)?.apply {
                    invalidate()
                }
            }
            4 -> when (msg.what) {
                -1, -2, -3 -> {
                    (msg.obj as DialogInterface.OnClickListener).onClick(ref!!.get() as DialogInterface?, msg.what)
                }
                1 -> {
                    (msg.obj as DialogInterface).dismiss()
                }
            }
            else -> {
                (ref!!.get() as RtspHolder?)?.apply {
                    val c = RTSPClient(this)
                    client = c
                    if (useTCP)  c.setUseTCP(useTCP)
                    c.start(url)
                }
            }
        }
    }
}
