package app.coroutine

/** A value sent on through an [M0_2]'s channel. */
interface F_2
