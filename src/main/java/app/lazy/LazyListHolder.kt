package app.lazy

/** Holds what gives a lazy list's items on demand: [supplier] returns the list (null: no supplier set). */
class LazyListHolder(@JvmField var supplier: (() -> Any?)?)
