package app.image

import java.io.InputStream

/**
 * Hands a stream to the EXIF reader. available() reports a large count until the end of the
 * stream is reached, so the reader does not take a momentarily empty stream for its end and stop
 * before the orientation tag.
 */
class ReaderHolder(private val delegate: InputStream) : InputStream() {
    @Volatile
    private var available = 1 shl 30

    override fun read(): Int = track(delegate.read())

    override fun read(b: ByteArray): Int = track(delegate.read(b))

    override fun read(b: ByteArray, off: Int, len: Int): Int = track(delegate.read(b, off, len))

    override fun skip(n: Long): Long = delegate.skip(n)

    override fun available(): Int = available

    override fun close() = delegate.close()

    private fun track(count: Int): Int {
        if (count == -1) available = 0
        return count
    }
}
