package app.coroutine

import B.FlowEmitter
import E7.V_2
import kotlinx.coroutines.channels.SendChannel

/**
 * A pair of receivers a relayed value goes through: [collector] first, then [emitter]. As a
 * producer it also holds [channel], the channel its values are sent into (ContinuationDispatch kind
 * 11, PageLoadContinuation), which is closed when its controlling job completes (BatchCallback kind
 * 20, FlowCollectContinuation).
 */
class FlowHost(val collector: V_2, val emitter: FlowEmitter, override val channel: SendChannel<F_2>) : ChannelProducer
