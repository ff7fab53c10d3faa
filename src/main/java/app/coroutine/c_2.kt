package app.coroutine

/** A value held in an [app.session.v_2]'s state. */
interface c_2
