package app.db

/** A cell holding the current state; writes are seen at once by readers on other threads. */
class StateCell(@Volatile var value: Any?)
