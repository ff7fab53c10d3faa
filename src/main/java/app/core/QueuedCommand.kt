package app.core

/**
 * A command waiting in ConnectionRecorder's queue: only the head is on the wire, [key] (the
 * parameter or channel id with its kind in bits 16..23) matches it to the acknowledgement, and
 * [payload] is the finished frame that is sent again on retry.
 */
class QueuedCommand {
    var key: Int = 0
    var payload: ByteArray = ByteArray(0)
}
