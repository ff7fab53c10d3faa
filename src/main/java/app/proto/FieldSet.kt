/*
 * Keeps a message's extension values in a map sorted by RecalcTask.compareTo, so iterating it
 * yields ascending field numbers, the order extensions are written in. writeElement encodes a
 * single value by its App type, leaving the tag, and for groups the framing, to the caller.
 */
package app.proto

import app.callbacks.CodedOutput
import proto.MessageLite
import protocol.UnknownFieldSet
import java.util.TreeMap

/** The extension values of a message, by descriptor in field-number order. */
class FieldSet {
    /**
     * Descriptors with the same number count as one key, since compareTo compares numbers only;
     * repeated extensions hold a List here.
     */
    @JvmField val fields = TreeMap<RecalcTask, Any?>()

    companion object {
        /** The empty set of messages without extensions. */
        @JvmField val DEFAULT_INSTANCE = FieldSet()

        /** Writes one value of [type] without its tag. Groups are framed by the caller. */
        @JvmStatic
        fun writeElement(output: CodedOutput, type: App, value: Any?) {
            when (type) {
                App.DOUBLE -> output.writeFixed64NoTag(java.lang.Double.doubleToRawLongBits(value as Double))
                App.FLOAT -> output.writeFixed32NoTag(java.lang.Float.floatToRawIntBits(value as Float))
                App.INT64, App.UINT64 -> output.writeUInt64NoTag(value as Long)
                App.INT32 -> output.writeInt32NoTag(value as Int)
                App.FIXED64, App.SFIXED64 -> output.writeFixed64NoTag(value as Long)
                App.FIXED32, App.SFIXED32 -> output.writeFixed32NoTag(value as Int)
                App.BOOL -> output.writeRawByte(if (value as Boolean) 1 else 0)
                // Strings and bytes are length-delimited: the size goes first, then the raw bytes.
                App.STRING, App.BYTES -> when (value) {
                    is UnknownFieldSet -> {
                        output.writeUInt32NoTag(value.size())
                        output.writeByteStringNoTag(value)
                    }
                    else -> {
                        // The length is in UTF-8 bytes, not characters: "é" writes size 2.
                        val bytes = if (value is String) value.toByteArray(Charsets.UTF_8) else value as ByteArray
                        output.writeUInt32NoTag(bytes.size)
                        output.writeByteArrayNoTag(bytes)
                    }
                }
                App.MESSAGE -> output.writeMessageNoTag(value as MessageLite)
                App.UINT32 -> output.writeUInt32NoTag(value as Int)
                // Any Number is accepted and narrowed to Int.
                App.ENUM -> output.writeInt32NoTag((value as Number).toInt())
                App.SINT32 -> {
                    val v = value as Int
                    // Zigzag encoding keeps small negatives short: -1 becomes 1, 1 becomes 2, -2
                    // becomes 3.
                    output.writeUInt32NoTag((v shl 1) xor (v shr 31))
                }
                App.SINT64 -> {
                    val v = value as Long
                    // Same zigzag mapping on 64 bits, using a 63-bit shift for the sign.
                    output.writeUInt64NoTag((v shl 1) xor (v shr 63))
                }
                // A group has no length prefix, so its value cannot be written here alone.
                App.GROUP -> throw IllegalArgumentException("groups are written with start and end tags")
            }
        }
    }
}
