package app.http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Stream

/** The listener [ConnectionListener2.NO_OP]: it refuses every stream the peer opens. */
class ListDialog : ConnectionListener2() {
    override fun onStream(stream: Http2Stream) {
        stream.close(ErrorCode.REFUSED_STREAM, null)
    }
}
