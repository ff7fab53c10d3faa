package B

import Y5.u_2

/** The emitter side of a [app.coroutine.FlowHost]: takes each relayed value after its collector. */
interface FlowEmitter {
    suspend fun emit(value: u_2)
}
