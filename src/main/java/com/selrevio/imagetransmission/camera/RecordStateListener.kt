package com.selrevio.imagetransmission.camera

/**
 * Particular listener for camera record state change, including following info:
 * - Record state
 * - SD card mount state
 * - Vice channel record state
 * - Record data loss
 */
interface RecordStateListener {
    /**
     * Current camera record state.
     * @param cameraUrl camera url.
     * @param recording true means recording, otherwise means not recording.
     */
    fun onRecordChange(cameraUrl: String, recording: Boolean)

    /**
     * False means no sd card in camera, true means sd card exists.
     * @param cameraUrl camera url.
     * @param mounted true for sd card mounted.
     */
    fun onTFCardMountState(cameraUrl: String, mounted: Boolean)

    /**
     * Vice channel record on/off state
     * @param on true means vice channel is recording, otherwise means vice channel is not recording.
     */
    fun onViceRecordState(on: Boolean)

    /**
     * Invoked when record data is lost.
     */
    fun onRecordDataLost()
}
