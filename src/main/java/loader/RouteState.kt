package loader

/** Whether the current block's saved route has been loaded onto the work map. */
object RouteState {
    @JvmStatic
    var loaded: Boolean = false
}
