/*
 * Runs the service's syncBlock through requestMessage and logs the message it returns at verbose
 * level.
 */
package account

import android.util.Log

suspend fun forceDeleteBlocks(debug: Long) {
    val message = DroneApiRepository.requestMessage {
        DroneApiRepository.service.syncBlock(debug)
    }
    // The message is only logged, even when null; nothing is returned to the caller.
    Log.v("jdoe","forceDeleteBlocks err:" + message) 
}
