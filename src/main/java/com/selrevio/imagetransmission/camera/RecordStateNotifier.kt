package com.selrevio.imagetransmission.camera

/**
 * One Runnable serves two callbacks, selected by kind, so it can be posted to the handler.
 */
class RecordStateNotifier(@JvmField val listener: RecordStateListener, @JvmField val cameraUrl: String, @JvmField val recording: Boolean, @JvmField val kind: Int) :
    Runnable {
    override fun run() {
        val recording = recording
        val cameraUrl = cameraUrl
        val listener = listener
        // Kind 0 reports the record state, any other kind the SD card mount state.
        when (kind) {
            0 -> listener.onRecordChange(cameraUrl, recording)
            else -> listener.onTFCardMountState(cameraUrl, recording)
        }
    }

}
