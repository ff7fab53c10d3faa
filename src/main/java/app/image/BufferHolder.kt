package app.image

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * A source that remembers the last exception a read threw. BitmapFactory swallows read failures
 * and only returns null, so the decoder checks [exception] after each pass and rethrows it.
 */
class BufferHolder(delegate: Source) : ForwardingSource(delegate) {
    @JvmField
    var exception: Exception? = null

    override fun read(sink: Buffer, byteCount: Long): Long {
        try {
            return super.read(sink, byteCount)
        } catch (e: Exception) {
            exception = e
            throw e
        }
    }
}
