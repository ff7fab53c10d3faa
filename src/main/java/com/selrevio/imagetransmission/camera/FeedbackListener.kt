package com.selrevio.imagetransmission.camera

import androidx.annotation.Keep

/**
 * Listener for Camera Feedback.
 *
 */
interface FeedbackListener {
    /**
     * On Feedback Info callback
     * @param type [FeedbackType]
     */
    fun onFeedbackInfo(type: Int)

    /**
     * Codes are not contiguous: 2 and 3 are unused here, so a receiver should not index an array
     * by them.
     */
    class FeedbackType {
        companion object {
            /** take picture success.  */
            @Keep
            const val FEEDBACK_TAKE_PICTURE_SUCCESS = 0

            /** take picture failed,sd card not exist.  */
            @Keep
            const val FEEDBACK_FAILED_TAKE_PICTURE_NO_SDCARD = 1

            /** start record video failed,sd card not exist.  */
            @Keep
            const val FEEDBACK_FAILED_RECORD_NO_SDCARD = 4

            /** sd card not exists.  */
            @Keep
            const val FEEDBACK_NO_SDCARD = 5
        }
    }
}
