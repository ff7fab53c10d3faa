package app.threading

/** How a lazy value is guarded: SYNCHRONIZED locks, PUBLICATION may compute twice, NONE is unguarded. */
enum class LazyMode { SYNCHRONIZED, PUBLICATION, NONE }
