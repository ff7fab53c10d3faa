package app.collections

/** A value with its index in a sequence. */
typealias DataRow = IndexedValue<Any?>
