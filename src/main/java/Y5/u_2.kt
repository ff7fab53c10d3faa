package Y5

/** A value a [app.coroutine.FlowHost] relays, first to its collector, then to its emitter. */
interface u_2
