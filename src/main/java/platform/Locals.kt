package platform

import layout.NodeLocal

/** The node locals of the platform. */
object Locals {
    /** The view configuration; without one provided, flings are not limited (Float.MAX_VALUE). */
    @JvmField
    val viewConfiguration = NodeLocal(ViewConfiguration(Float.MAX_VALUE))
}
