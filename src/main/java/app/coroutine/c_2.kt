package app.coroutine

/** A value held in an [app.session.ValueStateHolder]'s state. */
interface c_2
