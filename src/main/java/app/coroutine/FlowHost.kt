package app.coroutine

import B.l_2
import E7.V_2

/** A pair of receivers a relayed value goes through: [collector] first, then [emitter]. */
class FlowHost(val collector: V_2, val emitter: l_2)
