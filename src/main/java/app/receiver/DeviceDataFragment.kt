package app.receiver

import app.core.ByteRecord

/** A device screen that takes the raw records the link receives ([dataSink]). */
interface DeviceDataFragment {
    val dataSink: Sink

    fun interface Sink {
        fun send(record: ByteRecord)
    }
}
