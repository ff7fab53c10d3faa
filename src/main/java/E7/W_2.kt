package E7

import app.functions.PairAction
import coroutines.Continuation
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow

/** Flow functions the compiled-form coroutines call. */
object W_2 {
    /** The values of [channel] as a flow; collecting it consumes the channel. */
    fun <T> catch_(channel: ReceiveChannel<T>): Flow<T> = channel.consumeAsFlow()

    /**
     * Collects [flow], invoking [action] with each value and a continuation; returns when the flow
     * ends, or the suspension marker (resuming [cont] when it ends).
     */
    fun this_(flow: ba, action: PairAction, cont: Continuation<*>): Any? =
        flow.for_(ja { value, next -> action.invoke(value, next) }, cont)
}
