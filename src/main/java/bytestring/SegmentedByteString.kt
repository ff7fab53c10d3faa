/*
 * Presents one logical byte string stored as slices of several byte arrays and answers the
 * Sha256Hasher operations over it. Positional methods find a segment through
 * SegmentSearch.segmentIndex. They then take the segment's logical start from the previous
 * cumulative end in directory and the index where its bytes begin from the second half.
 * Comparison, hashing, digesting, writing and substrings walk the segments directly. Searching,
 * encoding and toString first flatten into one contiguous array and delegate to a plain
 * Sha256Hasher.
 */
package bytestring

import bytes.SegmentSearch
import java.security.MessageDigest
import kotlin.math.min
import app.util.ToastUtils

// The first half of directory holds each segment's cumulative end offset,
// the second half holds the start position of its bytes inside that segment.
class SegmentedByteString(

    @Transient
    val segments: Array<ByteArray>,
    @Transient
    val directory: IntArray,
) : Sha256Hasher(Sha256Hasher.EMPTY.data) {


    /**
     * Flattens all bytes on every call before searching.
     */
    override fun indexOf(fromIndex: Int, other: ByteArray): Int =
        toByteString().indexOf(fromIndex, other)


    override fun lastIndexOf(fromIndex: Int, other: ByteArray): Int =
        toByteString().lastIndexOf(fromIndex, other)


    /**
     * Compares this string's range [offset, offset + byteCount) with other from otherOffset, one
     * segment chunk at a time; an out-of-range offset returns false instead of throwing.
     */
    override fun rangeEquals(offset: Int, otherOffset: Int, byteCount: Int, other: ByteArray): Boolean {
        if (offset < 0 || offset > size - byteCount) return false
        if (otherOffset < 0 || otherOffset > other.size - byteCount) return false

        var otherPos = otherOffset
        val end = offset + byteCount
        var s = SegmentSearch.segmentIndex(this, offset)
        var pos = offset
        while (pos < end) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset

            val dirIndex = segments.size + s
            val logicalPos = directory[dirIndex]

            // Example: directory [4, 7, 2, 0] maps logical 0..3 to the first array from index 2
            // and logical 4..6 to the second from index 0, so pos 5 gives startIndex 0 + (5 - 4) =
            // 1.
            val startIndex = logicalPos + (pos - segmentOffset)
            // The chunk ends at the range end or the segment end, whichever is first, so the next
            // pass starts at the following segment.
            val take = minOf(end, segmentOffset + segmentSize) - pos
            if (!ToastUtils.arrayRangeEquals(startIndex, otherPos, take, segments[s], other)) {
                return false
            }
            otherPos += take
            pos += take
            s++
        }
        return true
    }


    /**
     * Same walk as the array overload, but each chunk goes to other.rangeEquals with this
     * segment's array as the comparand, so other may itself be segmented.
     */
    override fun rangeEquals(offset: Int, other: Sha256Hasher, byteCount: Int): Boolean {
        if (offset < 0 || offset > size - byteCount) return false

        var otherPos = 0
        val end = offset + byteCount
        var s = SegmentSearch.segmentIndex(this, offset)
        var pos = offset
        while (pos < end) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset

            val dirIndex = segments.size + s
            val logicalPos = directory[dirIndex]

            val startIndex = logicalPos + (pos - segmentOffset)
            val take = minOf(end, segmentOffset + segmentSize) - pos
            if (!other.rangeEquals(otherPos, startIndex, take, segments[s])) {
                return false
            }
            otherPos += take
            pos += take
            s++
        }
        return true
    }


    override fun equals(other: Any?): Boolean {
        if (other === this) return true

        if (other is Sha256Hasher) {
            if (other.size == size && rangeEquals(0, other, size)) {
                return true
            }
        }

        return false
    }


    override fun substring(beginIndex: Int, endIndex: Int): Sha256Hasher {
        // -1234567890 stands for "up to the end".
        val end = if (endIndex == -1234567890) size else endIndex
        require(beginIndex >= 0) { "beginIndex=$beginIndex < 0" }
        require(end <= size) { "endIndex=$end > length($size)" }

        val subLen = end - beginIndex
        require(subLen >= 0) { "endIndex=$end < beginIndex=$beginIndex" }

        if (beginIndex == 0 && end == size) return this
        if (beginIndex == end) return EMPTY

        val beginSegment = SegmentSearch.segmentIndex(this, beginIndex)
        val endSegment = SegmentSearch.segmentIndex(this, end - 1)

        // copyOfRange copies only the outer array, so the new string refers to the same byte
        // arrays.
        val newSegments = segments.copyOfRange(beginSegment, endSegment + 1)
        val newDirectory = IntArray(newSegments.size * 2)
        var index = 0
        for (s in beginSegment..endSegment) {
            // End offsets are rebased to beginIndex and capped at subLen, which cuts the last
            // segment short; start positions are copied unchanged.
            newDirectory[index] = min(directory[s] - beginIndex, subLen)
            newDirectory[index++ + newSegments.size] = directory[segments.size + s]
        }
        val segmentOffset = if (beginSegment == 0) 0 else directory[beginSegment - 1]
        // The first segment starts partway in, so its start moves forward by beginIndex minus that
        // segment's logical start. Example: directory [4, 7, 2, 0] with substring(3, 6) gives ends
        // [1, 3] and starts [5, 0], that is, byte 5 of the first array, then bytes 0..1 of the
        // second.
        newDirectory[newSegments.size] += beginIndex - segmentOffset

        return SegmentedByteString(newSegments, newDirectory)
    }


    /**
     * Each segment's length is its cumulative end minus the previous one, carried in pos.
     */
    override fun digest(algorithm: String): Sha256Hasher {
        val digester = MessageDigest.getInstance(algorithm)
        var pos = 0
        val end = segments.size
        var s = 0
        while (s < end) {
            val segmentOffset = directory[end + s]
            val nextSegmentOffset = directory[s]
            digester.update(segments[s], segmentOffset, nextSegmentOffset - pos)
            pos = nextSegmentOffset
            s++
        }
        return Sha256Hasher(digester.digest())
    }


    override val size: Int
        get() = directory[segments.size - 1]


    /**
     * With directory [4, 7, 2, 0], i = 5 falls in segment 1 and reads index 5 - 4 + 0 = 1 of that
     * array.
     */
    override fun getByte(i: Int): Byte {
        ToastUtils.checkOffsetAndCount(directory[segments.size - 1].toLong(), i.toLong(), 1L)
        val segment = SegmentSearch.segmentIndex(this, i)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val dirIndex = segments.size + segment
        val logicalPosition = directory[dirIndex]
        return segments[segment][i - segmentOffset + logicalPosition]
    }

    fun toByteString(): Sha256Hasher = Sha256Hasher(flatten())


    override fun toByteArray(): ByteArray = flatten()


    override fun converted(): Sha256Hasher = toByteString().converted()


    override fun encoded(): String = toByteString().encoded()


    override fun toString(): String = toByteString().toString()


    /**
     * The result is cached in hash, where 0 means not computed, so a string whose hash really is 0
     * is recomputed each call. Folding 31 * result + byte from 1 over the bytes in logical order
     * gives the same value as java.util.Arrays.hashCode of the flattened array.
     */
    override fun hashCode(): Int {
        var result = hash
        if (result != 0) return result

        var pos = 0
        result = 1

        var s: Int
        var e = segments.size
        s = 0
        while (s < e) {
            val segmentOffset = directory[e + s]
            val nextSegmentOffset = directory[s]
            val segment = segments[s]
            var i = segmentOffset
            val limit = nextSegmentOffset - pos + segmentOffset
            while (i < limit) {
                result = 31 * result + segment[i]
                i++
            }
            pos = nextSegmentOffset
            s++
        }

        hash = result
        return result
    }


    /**
     * Appends the first byteCount bytes as RouteEditor nodes, one per segment touched, each built
     * over segments[s] itself with shared = true.
     */
    override fun write(buffer: ListItem, byteCount: Int) {
        var s: Int
        var pos = 0
        var remainByteCount = byteCount
        s = SegmentSearch.segmentIndex(this, pos)
        while (remainByteCount > 0) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val offsetIn = directory[segments.size + s]
            val bytesInSegment = min(remainByteCount, (segmentOffset + segmentSize - pos))
            // pos starts at 0, so writing always begins at this string's first byte.
            val offset = offsetIn - segmentOffset + pos
            val segment = RouteEditor(segments[s], start = offset, end = offset + bytesInSegment, shared = true)
            val tail = buffer.head
            // An empty buffer gets the node linked to itself as head; otherwise it is pushed after
            // head.prev, the current tail of the circular list.
            if (tail == null) {
                segment.prev = segment
                segment.next = segment
                buffer.head = segment
            } else {
                tail.prev!!.push(segment)
            }
            pos += bytesInSegment
            remainByteCount -= bytesInSegment
            s++
        }
        buffer.setSize(buffer.size + byteCount)
    }

    /**
     * Lays each segment's slice end to end, in segment order, into one new array of size bytes.
     */
    fun flatten(): ByteArray {
        val result = ByteArray(this.size)
        var offset = 0
        var s: Int
        var end = segments.size
        s = 0
        var pos = 0
        while (s < end) {
            val segmentOffset = directory[end + s]
            val nextSegmentOffset = directory[s]

            val segment = segments[s]
            val size = nextSegmentOffset - pos
            segment.copyInto(result, offset, segmentOffset, segmentOffset + size)
            offset += size
            pos = nextSegmentOffset
            s++
        }
        return result
    }
}
