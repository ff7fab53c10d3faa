/*
 * Decodes HPACK primitives from a buffered source: prefixed integers, string literals that may be
 * Huffman-coded, and indexed header names from the static table or a dynamic table. The dynamic
 * table fills its array from the end toward the start. It evicts the oldest entries to stay within
 * maxDynamicTableByteCount and doubles the array when slots run out. Huffman decoding walks a
 * shared 256-way code tree taken from ResetTask.
 */
package app.http2

import app.collections.ArrayExt
import okhttp3.internal.EMPTY_BYTE_ARRAY
import okhttp3.internal.http2.Header
import okhttp3.internal.http2.Hpack
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import okio.Source
import okio.buffer
import java.io.IOException

class HpackReader(
    source: Source
) {
    private val headerList: ArrayList<Header> = ArrayList()
    private val source: BufferedSource
    private var headerCount: Int = 0
    private var dynamicTableByteCount: Int = 0
    private var maxDynamicTableByteCount: Int = 4096
    private var dynamicTable: Array<Header?> = arrayOfNulls(8)
    /**
     * Free slot just before the newest entry; the slots after it hold headers from newest to
     * oldest.
     */
    private var nextHeaderIndex: Int = dynamicTable.size - 1

    init {
        this.source = source.buffer()
    }

    /**
     * Values below prefixMask fit in the prefix. Otherwise 7-bit groups follow, lowest first, and
     * a set high bit means another byte comes. With mask 31, a prefix byte 0x1F followed by 0x9A
     * and 0x0A gives 31 + 26 + (10 shl 7) = 1337.
     */
    private fun readInt(firstByte: Int, prefixMask: Int): Int {
        val prefix = firstByte and prefixMask
        if (prefix < prefixMask) {
            return prefix
        }

        var result = prefixMask.toLong()
        var shift = 0
        while (true) {
            // The shift runs 0, 7, 14, 21, 28, so at most five bytes may follow the prefix before
            // this throws.
            if (shift > 28) {
                throw IOException("HPACK integer overflow")
            }
            val nextByte = source.readByte().toInt()
            EMPTY_BYTE_ARRAY
            val value = nextByte and 255
            if ((value and 0x80) == 0) {
                result += value.toLong() shl shift
                // Summing in a Long lets this check catch values past Int.MAX_VALUE before they
                // would wrap.
                if (result > Int.MAX_VALUE) {
                    throw IOException("HPACK integer overflow")
                }
                return result.toInt()
            }

            result += (value and 0x7f).toLong() shl shift
            if (result > Int.MAX_VALUE) {
                throw IOException("HPACK integer overflow")
            }
            shift += 7
        }
    }

    /**
     * Indices inside the static table return its names. Larger ones count into the dynamic table
     * from the newest entry, so an index equal to the static table's size yields the newest
     * dynamic header's name.
     */
    private fun getHeader(index: Int): ByteString {
        if (index >= 0 && index <= Hpack.STATIC_HEADER_TABLE.size - 1) {
            return Hpack.STATIC_HEADER_TABLE[index].name
        }

        val dynamicIndex = nextHeaderIndex + 1 + (index - Hpack.STATIC_HEADER_TABLE.size)
        if (dynamicIndex >= 0 && dynamicIndex < dynamicTable.size) {
            return dynamicTable[dynamicIndex]!!.name
        }

        throw IOException("Header index too large ${index + 1}")
    }

    /**
     * Drops whole entries from the oldest end until bytesToRecover is covered, so it may free more
     * than asked: needing 60 bytes with oldest entries of 40 and 50 removes both. The survivors
     * then shift toward the array's end.
     */
    private fun evictToRecoverBytes(bytesToRecover: Int): Int {
        var remainingBytes = bytesToRecover
        var evictedEntries = 0
        if (remainingBytes > 0) {
            var tableIndex = dynamicTable.size - 1
            while (tableIndex >= nextHeaderIndex && remainingBytes > 0) {
                val removedEntry = dynamicTable[tableIndex]!!
                val entrySize = removedEntry.hpackSize
                remainingBytes -= entrySize
                dynamicTableByteCount -= entrySize
                headerCount--
                evictedEntries++
                tableIndex--
            }

            val start = nextHeaderIndex + 1
            System.arraycopy(
                dynamicTable,
                start,
                dynamicTable,
                start + evictedEntries,
                headerCount
            )
            nextHeaderIndex += evictedEntries
            return evictedEntries
        } else {
            return 0
        }
    }

    private fun insertIntoDynamicTable(entry: Header) {
        headerList.add(entry)
        val entrySize = entry.hpackSize
        // An entry bigger than the whole table budget empties the table and is not stored.
        if (entrySize > maxDynamicTableByteCount) {
            ArrayExt.clear(dynamicTable)
            nextHeaderIndex = dynamicTable.size - 1
            headerCount = 0
            dynamicTableByteCount = 0
            return
        }

        evictToRecoverBytes(dynamicTableByteCount + entrySize - maxDynamicTableByteCount)

        // When the array is full it doubles and the old entries move into its back half. An 8-slot
        // table becomes 16 slots, with entries at 8 to 15, and the next insert goes to slot 7.
        if (headerCount + 1 > dynamicTable.size) {
            val grownTable = arrayOfNulls<Header>(dynamicTable.size * 2)
            val newHeaderIndex = dynamicTable.size
            System.arraycopy(dynamicTable, 0, grownTable, newHeaderIndex, dynamicTable.size)
            nextHeaderIndex = dynamicTable.size - 1
            dynamicTable = grownTable
        }

        val targetIndex = nextHeaderIndex
        nextHeaderIndex--
        dynamicTable[targetIndex] = entry
        headerCount++
        dynamicTableByteCount += entrySize
    }

    fun readByteString(): ByteString {
        val firstByte = source.readByte().toInt()
        EMPTY_BYTE_ARRAY
        // The first byte's high bit flags Huffman coding, and its low seven bits start the length
        // prefix.
        val huffmanEncoded = (firstByte and 0x80) == 128
        val length = readInt(firstByte and 255, 127).toLong()
        if (!huffmanEncoded) {
            return source.readByteString(length)
        }

        val buffer = Buffer()
        val codes = ResetTask.codes
        val root = ResetTask.root
        var node = root
        var currentByte = 0
        var bitsBuffered = 0
        var bytesRead = 0L
        // Huffman-decode the literal by walking the code tree a byte at a time
        while (bytesRead < length) {
            bytesRead++
            val nextByte = source.readByte().toInt() and 255
            currentByte =
                currentByte shl 8 or nextByte
            bitsBuffered += 8

            while (bitsBuffered >= 8) {
                val children = node.data as Array<out constraint.ByteStreamReader?>
                // The top 8 unread bits pick a child; with 12 bits buffered, that is a shift right
                // by 4. A leaf emits its symbol and consumes only its code length, while an inner
                // node consumes all 8 bits.
                val index = currentByte ushr bitsBuffered - 8 and 255
                node = children[index]!!

                if (node.data == null) {
                    buffer.writeByte(node.position)
                    bitsBuffered -= node.limit
                    node = root
                } else {
                    bitsBuffered -= 8
                }
            }
        }

        // Drain the bits left over once all input bytes are consumed
        while (bitsBuffered > 0) {
            val children = node.data as Array<out constraint.ByteStreamReader?>
            // Leftover bits are left-aligned into a full byte for lookup. A partial code, or one
            // longer than the bits left, ends decoding as padding.
            val index = (currentByte shl 8 - bitsBuffered) and 255
            val childNode = children[index]!!
            if (childNode.data != null || childNode.limit > bitsBuffered) {
                break
            }

            buffer.writeByte(childNode.position)
            bitsBuffered -= childNode.limit
            node = root
        }

        return buffer.readByteString(buffer.size)
    }
}
