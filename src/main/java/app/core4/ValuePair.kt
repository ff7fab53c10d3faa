package app.core4

/** Two values handed back together (a drag start: its pointer change and the offset past the slop). */
typealias ValuePair = Pair<Any?, Any?>
