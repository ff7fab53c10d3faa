package app.log2

import app.functions.Thunk
import mission.DebugAdapter

/**
 * A route upload as LogUploadTask runs it: the route and its upload values ([DebugAdapter]) and,
 * for mode 1, the check steps ([checks]) that must each succeed before the route goes up.
 */
class RouteState(
    target: Any,
    altitude: Float,
    speed: Float,
    mode: Int,
    val checks: List<Thunk>,
) : DebugAdapter(target, altitude, speed, mode)
