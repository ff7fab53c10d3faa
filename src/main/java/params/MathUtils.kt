package params

import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption

/** Argument checks of the camera controller. */
object MathUtils {
    /**
     * Reports an out-of-range argument named name to callback (through TaskDispatcher, like a
     * device reply); a null callback is ignored.
     */
    @JvmStatic
    fun notifyInvalidParam(name: String, callback: CompletionCallback?) {
        if (callback == null) return
        TaskDispatcher.post { callback.onResult(InvalidArgumentExecption("Invalid Argument: $name")) }
    }
}
