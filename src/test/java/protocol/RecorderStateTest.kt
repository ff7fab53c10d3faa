package protocol

import app.core.IndexedPropertyDelegate
import app.core.StatusFlags
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The drone link's framing (ConnectionRecorder feeds every read to RecorderState.onBytesReceived):
 * 0xFE, length, sequence, 0, header, message id, payload, CRC-16 low byte first.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RecorderStateTest {
    private val sender = RecorderState()
    private val receiver = RecorderState()
    private val acks = ArrayList<String>()
    private val signals = ArrayList<Int>()
    private val listener = object : PacketListener {
        override fun onSignal(signal: IndexedPropertyDelegate) { signals += signal.index }
        override fun onPayload(payload: ByteArray) {}
        override fun onMessage(msgId: Byte, parsed: Any) {
            val f = parsed as StatusFlags
            acks += "$msgId:${f.kind}/${f.code}/${f.start}/${f.length}"
        }
    }

    /** An acknowledgement (message 21: kind, code, start, length) as the drone builds it. */
    private fun ack(kind: Int, code: Int, start: Int, length: Int): ByteArray {
        val out = sender.allocPacketBuffer(11)
        out.writeRawByteChecked(kind.toByte())
        out.writeShortNoTag(code.toShort())
        out.writeFixed32NoTag(start)
        out.writeFixed32NoTag(length)
        return out.finishWithTag(21)
    }

    private fun feed(vararg reads: ByteArray) = reads.forEach { receiver.onBytesReceived(it, listener) }

    @Test
    fun framesAreReadBackSplitOverReadsOrJoinedInOne() {
        val a = ack(30, 16, 70000, -2)
        val b = ack(5, -1, 0, 1234567)
        val c = ack(7, 2, 3, 4)
        assertEquals(listOf<Byte>(0, 1, 2), listOf(a[2], b[2], c[2]))
        // Noise before the start byte; a split inside the header; b joined to a's end; c split
        // before its last checksum byte.
        feed(byteArrayOf(0x11, 0x00) + a.copyOfRange(0, 4), a.copyOfRange(4, a.size) + b + c.copyOf(c.size - 1), c.copyOfRange(c.size - 1, c.size))
        assertEquals(listOf("21:30/16/70000/-2", "21:5/-1/0/1234567", "21:7/2/3/4"), acks)
    }

    @Test
    fun aCorruptFrameIsDroppedAndTheNextOneRead() {
        val bad = ack(1, 1, 1, 1).also { it[9] = (it[9] + 1).toByte() }
        val badCrc = ack(2, 2, 2, 2).also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        feed(bad + badCrc + ack(3, 3, 3, 3))
        assertEquals(listOf("21:3/3/3/3"), acks)
        // The link-quality message 109 alone carries no checksum: its byte 10 is the signal.
        feed(byteArrayOf(-2, 5, 0, 0, 0, 109, 0, 0, 0, 0, 62, 0, 0))
        assertEquals(listOf(60), signals)
    }
}
