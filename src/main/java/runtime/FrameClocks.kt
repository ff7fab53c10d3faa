package runtime

import androidx.compose.runtime.MonotonicFrameClock
import kotlin.coroutines.CoroutineContext

/** Finds the frame clock animations wait on. */
object FrameClocks {
    /** The MonotonicFrameClock of context; a context without one is an error. */
    @JvmStatic
    fun frameClock(context: CoroutineContext): MonotonicFrameClock =
        context[MonotonicFrameClock] ?: throw IllegalStateException(
            "A MonotonicFrameClock is not available in this CoroutineContext. Callers should supply an appropriate " +
                "MonotonicFrameClock using withContext."
        )
}
