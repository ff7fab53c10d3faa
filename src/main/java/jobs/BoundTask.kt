package jobs

/** A task of the given kind bound to the object that created it. */
class BoundTask(@JvmField val kind: Int, @JvmField val target: Any?)
