package app.adapter

import app.core.ImuInfo
import app.core.IndexedPropertyDelegate
import app.core.TimedRecord
import app.link.MessageListener

/**
 * One flight-log download from the drone (ConnectionRecorder.startUpload): the blocks collect in
 * [record] (named after the mission), and when the last one is in they are replayed through a
 * decoder with this session as listener, so [lastTime] picks up the flight's time from the first
 * position message that carries one.
 */
class UploadSession(val missionId: String) : MessageListener {

    val record: TimedRecord = TimedRecord().apply {
        name = missionId
        items = ArrayList<Any>()
    }

    /** Milliseconds since the epoch of the first timed message replayed; 0 until one is seen. */
    var lastTime: Long = 0L

    override fun handleMessage(type: Byte, payload: Any?) {
        if (lastTime > 0L) return
        val imu = payload as? ImuInfo ?: return
        val t = imu.time
        if (t <= 0.0) return
        // The message may carry seconds or milliseconds since the epoch; seconds stay below 1e11.
        lastTime = if (t < 1e11) (t * 1000.0).toLong() else t.toLong()
    }

    override fun onSignalUpdate(delegate: IndexedPropertyDelegate) {
        // The signal strength plays no part in a log download.
    }

    override fun onRawData(bs: ByteArray) {
        // The blocks are kept in record already; raw frames of the replay are not needed.
    }
}
