/*
 * Base callback for HTTP/2 connections. Subclasses must handle each new stream, and settings
 * updates are ignored unless onSettings is overridden.
 */
package app.http2

import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings

abstract class ConnectionListener2 {
    abstract fun onStream(stream: Http2Stream)

    open fun onSettings(connection: Http2Connection, settings: Settings) {
    }

    companion object {
        @JvmField
        val NO_OP: ListDialog = ListDialog()
    }
}
