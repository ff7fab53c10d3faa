package app.flow

import app.dispatch.CollectableFlow
import coroutines.CoroutineContext

/** A flow that can merge a following buffer into itself instead of adding a stage. */
interface ItemHolder {
    /**
     * This flow with the buffer fused in: run in [context], with [capacity] slots (-3: keep the
     * current one) and [onBufferOverflow] for a full buffer.
     */
    fun buffer(context: CoroutineContext, capacity: Int, onBufferOverflow: Int): CollectableFlow
}
