package utils

import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.ErrorException

/**
 * Reply checks of the AI camera and gimbal controllers: a reply that cannot be parsed is reported
 * to the caller's callback as an [ErrorException], through TaskDispatcher like a device reply.
 */
object MathUtils {

    @JvmStatic
    fun notifyError(callback: CompletionCallbackWith<*>?) {
        if (callback == null) return
        TaskDispatcher.post { callback.onFailure(ErrorException()) }
    }

    /** The gimbal core's name for [notifyError]. */
    @JvmStatic
    fun reportError(callback: CompletionCallbackWith<*>?) = notifyError(callback)
}
