/*
 * Stores a bit set as a chain of 64-bit words linked through next, or, for the other constructors,
 * pairs a Long with an object kept in next. Each word holds positions 0..63 and hands position
 * n-64 to the next word, which ensureNext creates on demand. takeBit and insertBit carry one bit
 * across each word boundary so the whole chain shifts. toHeaders reads lines from an attached
 * source with bits as a shrinking byte limit.
 */
package app.adapter

import app.core.IndexedPropertyDelegate
import app.core.LongHolder
import app.core.PacketSink
import app.core.TimedRecord
import app.device2.SerialTransport
import okio.BufferedSource as TextSource
import okhttp3.Headers
import okhttp3.internal.addHeaderLenient
import shared.SharedInstance

class NestedBitSet : PacketSink {

    // 0 = bit set, 1 = text record, 2 = header source, 3 = serial transport
    val kind: Int

    /**
     * Meaning depends on kind: the word's own bits for a bit set, a timestamp for kinds 1 and 3,
     * and the remaining line byte limit for kind 2.
     */
    var bits: Long

    var next: Any? = null

    constructor(name: String) {
        kind = 1
        // -1 marks the timestamp as unset so that a later 0x24 event in onEvent can fill it.
        bits = -1L
        next = TimedRecord().also {
            it.timestamp = 0L
            it.items = ArrayList<Any?>()
            it.name = name
        }
    }

    constructor(transport: SerialTransport) {
        kind = 3
        val shared = SharedInstance
        next = transport
        bits = System.currentTimeMillis()
    }

    constructor(source: TextSource) {
        kind = 2
        next = source
        bits = 0x40000
    }

    constructor() {
        kind = 0
        bits = 0L
    }

    /**
     * Counts set bits at positions below n; e.g. bits 0b1011 with n 2 masks to 0b11 and gives 2,
     * while n of 64 or more adds this word's full count to the next word's count below n-64.
     */
    fun countBitsBefore(n: Int): Int {
        val value = next as NestedBitSet?
        if (value == null) {
            return if (n >= 64) {
                bits.countOneBits()
            } else {
                (bits and ((1L shl n) - 1)).countOneBits()
            }
        }


        return if (n < 64) {
            (bits and (1L shl n) - 1).countOneBits()
        } else (value.countBitsBefore(n - 64) + bits.countOneBits())

    }

    // Removes bit n and shifts the higher bits down, pulling in the next word's lowest bit
    fun takeBit(n: Int): Boolean {
        if (n < 64) {
            val l = (1L shl n)
            val neo = bits and l != 0L
            bits = (bits and l.inv())
            // Bit n is already cleared, so rotating the upper part right moves bits n+1..63 down
            // by one and leaves bit 63 zero; e.g. 0b1101 with n 2 becomes 0b101.
            bits = (bits and (l - 1)) or (bits and (l - 1).inv()).rotateRight(1)

            val value = next as NestedBitSet?
            if (value != null) {
                if (value.getBit(0)) setBit(63)
                value.takeBit(0)
            }

            return neo
        }

        ensureNext()
        return (next as NestedBitSet).takeBit(n - 64)

    }

    fun clear() {
        bits = 0
        (next as NestedBitSet?)?.clear()
    }

    fun setBit(n: Int) {
        if (n < 64) {
            bits = bits or (1L shl n)
        } else {
            ensureNext()
            (next as NestedBitSet).setBit(n - 64)
        }
    }

    override fun onBytes(bytes: ByteArray) {
    }

    override fun onEvent(id: Byte, data: Any?) {
        if (id == 0x24.toByte()) {
            val holder = data as LongHolder?
            if (bits < 0) {
                bits = holder!!.timestamp
            }
        }
    }

    override fun onResult(result: IndexedPropertyDelegate) {
    }

    fun ensureNext() {
        if (next == null) next = NestedBitSet()
    }

    fun getBit(n: Int): Boolean {
        if (n < 64) return bits and (1L shl n) != 0L
        ensureNext()
        return (next as NestedBitSet).getBit(n - 64)
    }


    // Inserts bit n, shifting the higher bits up and carrying the top bit into the next word
    fun insertBit(n: Int, b: Boolean) {
        if (n < 64) {
            val bit = bits and Long.MIN_VALUE != 0L
            bits = ((bits and (1L shl n).minus(1).inv()) shl 1) or (bits and (1L shl n).minus(1))
            if (b) setBit(n) else clearBit(n)
            // A zero carry is pushed only when a next word already exists, so inserting near the
            // end does not grow the chain.
            if (bit || next != null) {
                ensureNext()
                (next as NestedBitSet).insertBit(0, bit)
            }
        } else {
            ensureNext()
            (next as NestedBitSet).insertBit(n - 64, b)
        }
    }

    fun clearBit(n: Int) {
        if (n < 64) {
            bits = bits and (1L shl n).inv()
        } else (next as NestedBitSet?)?.clearBit(n - 64)
    }

    fun toHeaders(): Headers {
        val builder = Headers.Builder()

        while (true) {
            val line: String = (next as TextSource).readUtf8LineStrict(bits)

            bits -= line.length
            if (line.length == 0) return builder.build()
            val name: String

            // Searching from index 1 keeps a leading colon in the name: ":a:b" gives name ":a" and
            // value "b", while ":abc" takes the branch below with an empty name.
            val colonIndex = line.indexOf(':', 1)
            if (colonIndex != -1) {
                name = line.substring(0, colonIndex)
                val value = line.substring(colonIndex + 1)


                addHeaderLenient(builder, name, value)
            } else if (line[0] == ':') addHeaderLenient(builder, "", line.substring(1))
            else {
                addHeaderLenient(builder, "", line)

            }
        }

    }

    override fun toString(): String {
        return when (kind) {
            0 -> {
                // Deeper words are printed first, joined by "xx", each in binary without leading
                // zeros.
                if (next == null) java.lang.Long.toBinaryString(bits)
                else (next as NestedBitSet).toString() + "xx" + java.lang.Long.toBinaryString(bits)
            }

            else -> super.toString()
        }

    }
}
