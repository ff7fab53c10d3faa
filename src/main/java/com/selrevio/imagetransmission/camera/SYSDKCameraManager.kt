/*
 * Acts as the camera listener for a DoubleConnectionClient, registering itself under indexes 1 and
 * 2. Incoming record status and record results are compared with per-camera-URL state kept in two
 * maps. Only real changes are forwarded to RecordStateListeners, while SD-card mount state is
 * forwarded on every status. All listener notifications are posted through a main-looper
 * MessageHandler instead of being called inline. The setResolution overloads route a stream change
 * to the second sub-client for camera index 2 when it exists, and to the first otherwise.
 */
package com.selrevio.imagetransmission.camera

import app.callbacks.AuthRetryTask
import app.core.MessageHandler
import app.stream.DoubleConnectionClient

import android.os.Looper

import androidx.annotation.Keep

import com.selrevio.imagetransmission.contract.protocol.camera.CameraInfo
import com.selrevio.imagetransmission.log.Logcat
import com.selrevio.imagetransmission.camera.CameraManagerInterface.CameraResolution
import com.selrevio.imagetransmission.camera.CameraManagerInterface.Companion.CAMERA_RESOLUTION_SD
import com.selrevio.imagetransmission.camera.CameraManagerInterface.Companion.CAMERA_RESOLUTION_HD
import com.selrevio.imagetransmission.camera.CameraManagerInterface.Companion.CAMERA_RESOLUTION_FHD
import com.selrevio.imagetransmission.camera.CameraManagerInterface.Companion.CAMERA_RESOLUTION_2K
import com.selrevio.imagetransmission.camera.CameraManagerInterface.Companion.CAMERA_RESOLUTION_4K

import app.camera.CameraStatus
import transmission.Field
import transmission.ListItem
import transmission.Tag

import java.lang.ref.WeakReference

/**
 * Camera manager.
 *
 */
open class SYSDKCameraManager(client: DoubleConnectionClient?) :
    CameraManagerInterface {
    /**
     * Zoom and focus each use a positive, negative and zero direction code; video output codes
     * select HDMI, CVBS or off.
     */
    companion object {
        /** Zoom types.  */
        @Keep
        const val ZOOM_IN = 1
        @Keep
        const val ZOOM_OUT = -1
        @Keep
        const val ZOOM_STOP = 0

        /** Focus types.  */
        @Keep
        const val FOCUS_DISTANCE = 1
        @Keep
        const val FOCUS_CLOSE_SHOT = -1
        @Keep
        const val FOCUS_STOP = 0

        /** Video output types.  */
        @Keep
        const val VIDEO_OUTPUT_HDMI = 0
        @Keep
        const val VIDEO_OUTPUT_CVBS = 1
        @Keep
        const val VIDEO_OUTPUT_OFF = 2
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ZoomType

    @Retention(AnnotationRetention.RUNTIME)
    annotation class FocusType

    /**
     * Supplies the sub-clients that receive stream changes; when it is null, both setResolution
     * overloads do nothing.
     */
    @JvmField
    var client: DoubleConnectionClient? = null
    /**
     * Receivers of record and mount changes; every notification to them is posted to handler
     * rather than invoked directly.
     */
    @JvmField
    val recordStateListeners = ArrayList<RecordStateListener>()
    @JvmField
    val infoListeners = ArrayList<Any?>()
    /**
     * Built on the main looper, so posted listener work runs on that thread; its ref points back
     * to this manager only through a WeakReference.
     */
    @JvmField
    val handler = MessageHandler(Looper.getMainLooper(), 3).apply {
        ref = WeakReference(this@SYSDKCameraManager)
    }
    /**
     * Last recording flag per camera URL. A missing key differs from both true and false, so the
     * first onRecordStatus for a URL always dispatches a record change.
     */
    @JvmField
    val recordingStates = HashMap<String, Boolean>()
    /**
     * Last raw status per camera URL, used so message 100 is sent only on the transition into
     * status 3.
     */
    @JvmField
    val recordStatuses = HashMap<String, Int>()

    /**
     * A null client leaves this manager unregistered and all later resolution calls inert.
     */
    init {
        this.client = client
        client?.setCameraManager(1, this)
        client?.setCameraManager(2, this)
    }

    /**
     * Most callbacks here are empty; only camera info, record status and record result have
     * bodies.
     */
    override fun onStateChanged(state: Int) {
    }

    override fun onFieldChanged(field: Field) {
    }

    override fun onStatusChanged(value: Int) {
    }

    override fun onSwitchChanged(enabled: Boolean) {
    }

    override fun onOnlineChanged(enabled: Boolean) {
    }

    override fun onFlagChanged(enabled: Boolean) {
    }

    override fun onVisibleChanged(enabled: Boolean) {
    }

    override fun onProgressChanged(value: Int) {
    }

    override fun onScaleChanged(value: Float) {
    }

    override fun onStepChanged(value: Int) {
    }

    override fun onErrorCode(value: Int) {
    }

    override fun onTypeChanged(value: Int) {
    }

    override fun onTagChanged(tag: Tag) {
    }

    override fun onAvailableChanged(enabled: Boolean) {
    }

    override fun onIndexChanged(value: Int) {
    }

    override fun onTagsChanged(first: Tag, second: Tag) {
    }

    override fun onNameChanged(name: String) {
    }

    override fun onToggleChanged(enabled: Boolean) {
    }

    override fun onLockChanged(enabled: Boolean) {
    }

    override fun onCameraStatus(status: CameraStatus) {
    }

    override fun onPositionChanged(x: Float, y: Float) {
    }

    override fun onRangeChanged(first: Int, second: Int) {
    }

    override fun onReadyChanged(enabled: Boolean) {
    }

    override fun onCodeChanged(value: Int) {
    }

    override fun onValueChanged(value: Int) {
    }

    override fun onConnectedChanged(enabled: Boolean) {
    }

    override fun onModelChanged(model: Int) {
    }

    override fun onActiveChanged(enabled: Boolean) {
    }

    override fun onCountChanged(value: Int) {
    }

    override fun onEnabledChanged(enabled: Boolean) {
    }

    final override fun onRatioChanged(value: Float) {
    }

    /**
     * With an empty list nothing is posted; each null entry posts one AuthRetryTask carrying this
     * info.
     */
    final override fun onCameraInfoChanged(info: CameraInfo) {
        for (listener in infoListeners) {
            // Registered info listeners are not supported; any non-null entry is rejected.
            if (listener != null) {
                throw ClassCastException()
            }
            handler.post(AuthRetryTask(13, info))
        }
    }

    final override fun onRecordStatus(status: Int, cameraUrl: String) {
        // Statuses 1 and 3 both count as recording. For example, going from 1 to 3 dispatches no
        // record change but still sends message 100.
        val isRecording = status == 1 || status == 3
        Logcat.d(
            "CameraManager",
            "onRecordStatus, cameraUrl: $cameraUrl, status: $status, mRecordStatus: ${recordStatuses[cameraUrl]}"
        )
        // Removing before sending keeps a single message 100 queued. It is sent only when status
        // newly becomes 3, and any other status cancels it.
        if (status == 3 && recordStatuses[cameraUrl] != status) {
            handler.removeMessages(100)
            handler.sendEmptyMessage(100)
        } else if (status != 3) {
            handler.removeMessages(100)
        }
        // Status 2 is reported as not mounted and every other status as mounted, posted to all
        // listeners on every call whether or not it changed.
        val recStatus = status != 2
        for (listener in recordStateListeners) {
            handler.post { listener.onTFCardMountState(cameraUrl, recStatus) }
        }
        // Written only after the status-3 check above, which needs the previous value.
        recordStatuses[cameraUrl] = status
        // Dispatches only when the flag changes. For example, status 2 after 3 turns true into
        // false and notifies listeners.
        if (recordingStates[cameraUrl] != isRecording) {
            dispatchRecordChange(cameraUrl, isRecording)
        }
        recordingStates[cameraUrl] = isRecording
    }

    /**
     * A successful type 1 marks the URL as recording, and a successful type 0 marks it as stopped.
     * Each dispatches only if the flag actually changes, and an unknown URL counts as not
     * recording. Failed results and other types are ignored.
     */
    final override fun onRecordResult(type: Int, cameraUrl: String, succeed: Boolean) {
        Logcat.d(
            "CameraManager",
            "onRecordResult, type: $type, succeed: $succeed, mIsRecording: " + recordingStates[cameraUrl]
        )
        if (type == 1 && succeed && recordingStates[cameraUrl] != true) {
            recordingStates[cameraUrl] = true
            dispatchRecordChange(cameraUrl, true)
        } else if (type == 0 && succeed && recordingStates[cameraUrl] == true) {
            recordingStates[cameraUrl] = false
            dispatchRecordChange(cameraUrl, false)
        }
    }

    override fun onListItemChanged(item: ListItem) {
    }

    final override fun onLevelChanged(value: Int) {
    }

    /**
     * Maps a code to pixels, for example CAMERA_RESOLUTION_FHD gives 1920x1080. Unknown codes keep
     * the 1280x720 default, the same as HD.
     */
    open fun setResolution(cameraIndex: Int, streamType: Int, @CameraResolution resolution: Int) {
        var width = 1280
        var height = 720
        when (resolution) {
            CAMERA_RESOLUTION_SD -> {
                width = 640
                height = 480
            }
            CAMERA_RESOLUTION_HD -> {
                width = 1280
                height = 720
            }
            CAMERA_RESOLUTION_FHD -> {
                width = 1920
                height = 1080
            }
            CAMERA_RESOLUTION_2K -> {
                width = 2560
                height = 1440
            }
            CAMERA_RESOLUTION_4K -> {
                width = 3840
                height = 2160
            }
        }
        val client = client
        if (client != null) {
            // Index 2 uses the second sub-client only if it exists. Any other index, or a missing
            // second sub-client, falls back to the first, and only a missing first sub-client is
            // logged.
            if (client.secondClient != null && cameraIndex == 2) {
                client.secondClient?.changeStream(streamType, width, height)
            } else if (client.firstClient != null) {
                client.firstClient?.changeStream(streamType, width, height)
            } else {
                Logcat.w("DoubleConnectionClient", "client is null")
            }
        }
    }

    /**
     * Same routing as the code-based overload, with the given width and height passed through
     * unchecked.
     */
    open fun setResolution(cameraIndex: Int, streamType: Int, width: Int, height: Int) {
        val client = client
        if (client != null) {
            if (client.secondClient != null && cameraIndex == 2) {
                client.secondClient?.changeStream(streamType, width, height)
            } else if (client.firstClient != null) {
                client.firstClient?.changeStream(streamType, width, height)
            } else {
                Logcat.w("DoubleConnectionClient", "client is null")
            }
        }
    }


    /**
     * Posts one kind-0 RecordStateNotifier per listener, so each listener receives onRecordChange
     * later on the handler's looper.
     */
    open fun dispatchRecordChange(cameraUrl: String, onOff: Boolean) {
        for (listener in recordStateListeners) {
            handler.post(RecordStateNotifier(listener, cameraUrl, onOff, 0))
        }
    }
}
