package app.layout2

import layout.NodeLocal

/** The Android platform's node locals. */
object PlanObserver {
    /** The Android view that hosts the composition; none unless provided. */
    @JvmField
    val viewLocal = NodeLocal(null)
}
