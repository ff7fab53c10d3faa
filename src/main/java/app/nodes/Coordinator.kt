package app.nodes

/** The root of a chain of coordinators; [current] is the coordinator active right now. */
class Coordinator {
    @JvmField
    var current: Any? = null
}
