package app.coroutine

import kotlinx.coroutines.channels.SendChannel

/** Holds the channel [F_2] values are sent into. */
interface M0_2 {
    val this_: SendChannel<F_2>
}
