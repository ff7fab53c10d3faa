package t4

/**
 * Told about the playback state of a VideoPlayer's stream (see RtspHolder's STATE_* values).
 */
fun interface VideoListener {
    fun onVideoStateChanged(state: Int)
}
