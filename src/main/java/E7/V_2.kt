package E7

import Y5.u_2

/** The collector side of a [app.coroutine.FlowHost]: takes each relayed value first. */
interface V_2 {
    suspend fun class_(value: u_2)
}
