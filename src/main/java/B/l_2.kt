package B

import Y5.u_2

/** The emitter side of a [app.coroutine.FlowHost]: takes each relayed value after its collector. */
interface l_2 {
    suspend fun super_(value: u_2)
}
