package app.coroutine

import kotlinx.coroutines.channels.SendChannel

/** Holds the channel [F_2] values are sent into. */
interface ChannelProducer {
    val channel: SendChannel<F_2>
}
