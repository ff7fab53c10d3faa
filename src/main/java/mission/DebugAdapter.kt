package mission

/**
 * What a route upload sends: the route ([target]), the work altitude and speed, and the mode that
 * picks the command (2 "upload_route_s", 3 "upload_route_e", otherwise "upload_route").
 */
open class DebugAdapter(
    val target: Any,
    val altitude: Float,
    val speed: Float,
    val mode: Int,
)
