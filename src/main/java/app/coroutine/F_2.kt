package app.coroutine

/** A value sent on through a [ChannelProducer]'s channel. */
interface F_2
