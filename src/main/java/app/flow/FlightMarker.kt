package app.flow

import coroutines.CoroutineContext

/** A flow collector that checks each emission against the context it collects in ([context]). */
interface FlightMarker {
    val context: CoroutineContext
}
