package app.values

/** A constant written as an annotation argument; [value] is what it holds. */
abstract class ArgValue(open val value: Any?)
