package layout

/** A value a node reads from where it sits in the tree; [defaultValue] when nothing provides one. */
class NodeLocal(@JvmField val defaultValue: Any?)
