package app.ordering

/** A value sorted by its [value]. */
class SortKey(@JvmField val value: Int)
