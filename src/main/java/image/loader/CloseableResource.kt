/*
 * Hands out the wrapped buffered source and shares a closed flag between getResource and close,
 * both synchronized so they cannot interleave. createResult just returns the owner given at
 * construction.
 */
package image.loader

import okio.FileSystem
import okio.BufferedSource
import support.Toolkit
import media.MediaTypeParser
import bytestring.ByteStringBuffer

class CloseableResource(val buffer: BufferedSource?, val owner: MediaTypeParser) :
    ResourceBase() {
    /** Reads the bytes a [ByteStringBuffer] was filled with. */
    constructor(source: ByteStringBuffer?, owner: MediaTypeParser) : this(source?.buffer, owner)

    var closed = false

    @Synchronized
    override fun getResource(): BufferedSource
        {
            // After close, every later call fails with IllegalStateException instead of returning
            // the closed buffer.
            if (this.closed) {
                throw IllegalStateException("closed")
            }
            val buffer = this.buffer
            if (buffer == null) {
                // Nothing to open in its place, so this ends in a NullPointerException
                val fileSystem = FileSystem.SYSTEM
                fileSystem.source(null!!)
                throw NullPointerException()
            }
            return buffer
        }

    override fun createResult(): MediaTypeParser {
        return owner
    }

    @Synchronized
    override fun close() {
        // The flag is set first, so a getResource waiting on the lock sees the resource as closed;
        // a repeated close closes the buffer quietly again.
        this.closed = true
        val buffer = this.buffer
        if (buffer != null) {
            Toolkit.closeQuietly(buffer)
        }
    }
}
