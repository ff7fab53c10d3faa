package bytestring

import android.util.Base64
import app.util.ToastUtils
import java.security.MessageDigest

/**
 * An immutable sequence of bytes held in [data]; [SegmentedByteString] is the form that keeps the
 * bytes in the segments of a buffer instead of one array.
 */
open class Sha256Hasher(@JvmField val data: ByteArray) {

    /** The cached hash code; 0 until computed. */
    @JvmField
    var hash: Int = 0

    open val size: Int
        get() = data.size

    open fun getByte(i: Int): Byte = data[i]

    /** The first index at or after [fromIndex] where [other] starts, or -1. */
    open fun indexOf(fromIndex: Int, other: ByteArray): Int {
        val limit = data.size - other.size
        for (i in maxOf(fromIndex, 0)..limit) {
            if (ToastUtils.arrayRangeEquals(i, 0, other.size, data, other)) {
                return i
            }
        }
        return -1
    }

    /** The last index at or before [fromIndex] where [other] starts, or -1. */
    open fun lastIndexOf(fromIndex: Int, other: ByteArray): Int {
        val limit = data.size - other.size
        for (i in minOf(fromIndex, limit) downTo 0) {
            if (ToastUtils.arrayRangeEquals(i, 0, other.size, data, other)) {
                return i
            }
        }
        return -1
    }

    /** Whether [byteCount] bytes from [offset] equal those of [other] from [otherOffset]. */
    open fun rangeEquals(offset: Int, otherOffset: Int, byteCount: Int, other: ByteArray): Boolean {
        return offset >= 0 && offset <= data.size - byteCount &&
            otherOffset >= 0 && otherOffset <= other.size - byteCount &&
            ToastUtils.arrayRangeEquals(offset, otherOffset, byteCount, data, other)
    }

    /** Whether [byteCount] bytes from [offset] equal the first [byteCount] bytes of [other]. */
    open fun rangeEquals(offset: Int, other: Sha256Hasher, byteCount: Int): Boolean =
        other.rangeEquals(0, offset, byteCount, data)

    /** The bytes from [beginIndex] to [endIndex]; -1234567890 as [endIndex] means the end. */
    open fun substring(beginIndex: Int, endIndex: Int): Sha256Hasher {
        val end = if (endIndex == -1234567890) size else endIndex
        require(beginIndex >= 0) { "beginIndex < 0" }
        require(end <= data.size) { "endIndex > length(${data.size})" }
        require(end - beginIndex >= 0) { "endIndex < beginIndex" }
        if (beginIndex == 0 && end == data.size) return this
        return Sha256Hasher(data.copyOfRange(beginIndex, end))
    }

    /** The digest of the bytes with [algorithm], e.g. "SHA-256". */
    open fun digest(algorithm: String): Sha256Hasher =
        Sha256Hasher(MessageDigest.getInstance(algorithm).digest(data))

    open fun toByteArray(): ByteArray = data.copyOf()

    /** The same bytes with 'A'..'Z' lowered to 'a'..'z'; this when there is none. */
    open fun converted(): Sha256Hasher {
        for (i in data.indices) {
            val c = data[i]
            if (c < 'A'.code.toByte() || c > 'Z'.code.toByte()) continue
            val lowered = data.copyOf()
            for (j in i until lowered.size) {
                val d = lowered[j]
                if (d >= 'A'.code.toByte() && d <= 'Z'.code.toByte()) {
                    lowered[j] = (d + ('a' - 'A')).toByte()
                }
            }
            return Sha256Hasher(lowered)
        }
        return this
    }

    /** The bytes in Base64. */
    open fun encoded(): String = Base64.encodeToString(data, Base64.NO_WRAP)

    /** Appends the first [byteCount] bytes to [buffer]; the segment shares this array. */
    open fun write(buffer: ListItem, byteCount: Int) {
        val segment = RouteEditor(data, start = 0, end = byteCount, shared = true)
        val head = buffer.head
        if (head == null) {
            segment.prev = segment
            segment.next = segment
            buffer.head = segment
        } else {
            head.prev!!.push(segment)
        }
        buffer.setSize(buffer.size + byteCount)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is Sha256Hasher && other.size == data.size && other.rangeEquals(0, 0, data.size, data)
    }

    override fun hashCode(): Int {
        val result = hash
        if (result != 0) return result
        hash = data.contentHashCode()
        return hash
    }

    override fun toString(): String {
        if (data.isEmpty()) return "[size=0]"
        val hex = StringBuilder(data.size * 2)
        for (b in data) {
            hex.append(HEX_DIGITS[(b.toInt() shr 4) and 0xf]).append(HEX_DIGITS[b.toInt() and 0xf])
        }
        return "[hex=$hex]"
    }

    companion object {
        private const val HEX_DIGITS = "0123456789abcdef"

        /** The empty byte string. */
        @JvmField
        val EMPTY = Sha256Hasher(ByteArray(0))
    }
}
