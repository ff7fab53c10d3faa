package D7

/** The failure of a send into a channel that was closed. */
typealias d_2 = kotlinx.coroutines.channels.ClosedSendChannelException
