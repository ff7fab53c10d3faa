package app.common

/** A pair of values; the code that compares ranges and panel states imports it under this name. */
typealias Pair2<A, B> = Pair<A, B>
