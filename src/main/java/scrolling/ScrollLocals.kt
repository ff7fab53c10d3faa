package scrolling

/** Keys of the nested-scroll modifier locals. */
object ScrollLocals {
    /** The parent nested-scroll connection of a node. */
    @JvmField
    val PARENT = Any()
}
