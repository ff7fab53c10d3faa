/*
 * Round-trips generated protobuf-lite messages through CodedOutput and their parsers. It covers a
 * ComplexMessage holding IntPairMessage and OtherIntPairMessage fields, an Attribute record with
 * packed repeated lists, and a truncated input. The presence of each field is tracked in bitField,
 * which the helpers set together with the value and which parsing fills back in.
 */
package codec.message

import app.callbacks.CodedOutput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import protocol.ParseException2
import java.io.ByteArrayOutputStream

/** L1: a protobuf-lite message with nested messages written by its writeTo and read back by its parser. */
class MessageCodecTest {

    /**
     * Sets only the values given, each with its presence bit (1 for the first, 2 for the second),
     * so a null leaves that field out of the bytes.
     */
    private fun pair(first: Int?, second: Int?) = IntPairMessage().apply {
        first?.let { firstValue = it; bitField = bitField or 1 }
        second?.let { secondValue = it; bitField = bitField or 2 }
    }

    private fun bytesOf(message: ComplexMessage): ByteArray {
        val out = ByteArrayOutputStream()
        // 16 is the output buffer size, and flush() writes whatever the buffer still holds,
        // without which the byte array could come back short.
        val coded = CodedOutput.newInstance(out, 16)
        message.writeTo(coded)
        coded.flush()
        return out.toByteArray()
    }

    private fun complex(first: IntPairMessage) = ComplexMessage().apply { firstMessage = first; bitField = 1 }

    @Test
    fun aWrittenMessageReadsBackAndARepeatedFieldMerges() {
        val written = ComplexMessage().apply {
            firstMessage = pair(7, -3)
            secondMessage = OtherIntPairMessage().apply { firstValue = 300; bitField = 1 }
            bitField = 3
        }
        val bytes = bytesOf(written)
        // serializedSize must match the bytes actually written, since each nested message is
        // written with a length prefix.
        assertEquals(written.serializedSize, bytes.size)

        val read = ComplexMessage.parser.parseFrom(bytes) as ComplexMessage
        assertEquals(3, read.bitField)
        assertEquals(7, read.firstMessage.firstValue)
        assertEquals(-3, read.firstMessage.secondValue)
        assertEquals(300, read.secondMessage.firstValue)
        assertEquals(1, read.secondMessage.bitField)
        // The absent third field reads back as the shared default instance.
        assertSame(OtherIntPairMessage.DEFAULT_INSTANCE, read.thirdMessage)

        // field 1 twice (two messages concatenated): the second merges into the first
        val merged = ComplexMessage.parser.parseFrom(bytesOf(complex(pair(5, null))) + bytesOf(complex(pair(null, 9)))) as ComplexMessage
        // 5 came only from the first copy and 9 only from the second, so merging kept the set
        // fields of both instead of replacing the first.
        assertEquals(5, merged.firstMessage.firstValue)
        assertEquals(9, merged.firstMessage.secondValue)
    }

    @Test
    fun aStringTableRecordWithPackedListsReadsBack() {
        val record = Attribute().apply {
            majorVersion = 3; minorVersion = 0; encoding = ClassIdMode.DESC_TO_CLASS_ID; data = "kotlin/Any"
            indexes = listOf(1, 300); codes = listOf(36, 46)
            // The presence value 0xF reads back unchanged below.
            presence = 0xF
        }
        val out = ByteArrayOutputStream()
        val coded = CodedOutput.newInstance(out, 16)
        record.writeTo(coded)
        coded.flush()
        val bytes = out.toByteArray()
        assertEquals(record.serializedSize, bytes.size)

        val read = Attribute.KIND_TYPE.parseFrom(bytes) as Attribute
        assertEquals(0xF, read.presence)
        assertEquals(3, read.majorVersion)
        assertEquals(0, read.minorVersion)
        assertEquals(ClassIdMode.DESC_TO_CLASS_ID, read.encoding)
        // The string field comes back as an UnknownFieldSet whose bytes are the UTF-8 text.
        assertEquals("kotlin/Any", String((read.data as protocol.UnknownFieldSet).toByteArray(), Charsets.UTF_8))
        // 300 takes two varint bytes, so the packed list's length prefix counts bytes and not
        // elements.
        assertEquals(listOf(1, 300), read.indexes)
        assertEquals(listOf(36, 46), read.codes)
    }

    @Test
    fun truncatedInputIsRefusedWithWhatWasRead() {
        val bytes = bytesOf(ComplexMessage().apply {
            firstMessage = pair(7, 1000)
            secondMessage = OtherIntPairMessage().apply { firstValue = 2; bitField = 1 }
            bitField = 3
        })
        try {
            // Dropping the last byte cuts the second nested message short.
            ComplexMessage.parser.parseFrom(bytes.copyOf(bytes.size - 1))
            fail("truncated input parsed")
        } catch (e: ParseException2) {
            assertTrue(e.message, e.message!!.contains("ended unexpectedly"))
            val partial = e.unfinishedMessage as ComplexMessage
            // The exception carries the message built so far, in which the first nested message,
            // read completely before the cut, already holds 1000.
            assertEquals(1000, partial.firstMessage.secondValue)
        }
    }
}
