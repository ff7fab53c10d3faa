package emoji

import java.nio.ByteBuffer

/** A flatbuffers table of one emoji's metadata: the buffer and the table's position in it. */
class GlyphTable(@JvmField val buffer: ByteBuffer, @JvmField val position: Int) {
    /** Offset of the field at [vtableOffset] from the table start, or 0 when the field is absent. */
    fun offsetOf(vtableOffset: Int): Int {
        val vtable = position - buffer.getInt(position)
        return if (vtableOffset < buffer.getShort(vtable)) buffer.getShort(vtable + vtableOffset).toInt() else 0
    }
}
