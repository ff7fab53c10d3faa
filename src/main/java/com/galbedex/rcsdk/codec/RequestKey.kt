/*
 * Holds one pending request's id, key, handler, type, task, timeout and optional callback.
 */
package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.link2.LinkHandler
import java.util.TimerTask

data class RequestKey(
    val requestId: String,
    val keyInfo: KeyInfo<*>,
    val keyCall: LinkHandler,
    val requestType: RequestType,
    val exec: Runnable,
    val timeout: TimerTask,
    val callBack: Any?,
) {
    /**
     * Declared in the body, so equals ignores it.
     */
    val createdAt: Long = System.currentTimeMillis()

}
