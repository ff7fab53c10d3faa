/*
 * Encodes AiCameraCmd frames with toBytes and feeds them to AiCameraCmdParser one byte at a time;
 * the parser returns a command when a frame completes and null otherwise. The cases are noise
 * before a frame, back-to-back frames, an empty payload and a corrupted frame. FrameParser is
 * checked on AT replies ended by \r\n within one chunk and across chunks.
 */
package com.galbedex.rcsdk.aicamera

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The AI camera link (job 33) rests on AiCameraCmd's frames being rebuilt by AiCameraCmdParser, the
 * C10 gimbal's AT replies on FrameParser.
 */
class AiCameraCmdParserTest {
    /**
     * Feeding byte by byte and keeping the non-null results yields every completed frame in order.
     */
    private fun feedAll(parser: AiCameraCmdParser, bytes: ByteArray): List<AiCameraCmd> =
        bytes.toList().mapNotNull { parser.feed(it.toInt()) }

    @Test
    fun framesSurviveTheRoundTripAmidNoiseAndBackToBack() {
        val first = AiCameraCmd(0x1234, 3, 0x0A, byteArrayOf(1, 2, 3)).toBytes()
        val empty = AiCameraCmd(7, 0, 0x21, ByteArray(0)).toBytes()
        // The leading 0x00 and 0x55 are noise that must be skipped before the first frame.
        val parsed = feedAll(AiCameraCmdParser(), byteArrayOf(0x00, 0x55) + first + empty)
        assertEquals(2, parsed.size)
        assertEquals(0x1234, parsed[0].seq)
        assertEquals(0x0A, parsed[0].controlId)
        assertArrayEquals(byteArrayOf(1, 2, 3), parsed[0].payload)
        assertEquals(0x21, parsed[1].controlId)
        assertEquals(0, parsed[1].len)
    }

    @Test
    fun aCorruptedFrameIsDroppedAndTheNextOneStillParses() {
        // Overwriting byte 7 corrupts the frame, which must then yield no command.
        val bad = AiCameraCmd(1, 2, 0x0B, byteArrayOf(9, 9)).toBytes().also { it[7] = 8 }
        val good = AiCameraCmd(2, 1, 0x0C, byteArrayOf(5)).toBytes()
        val parser = AiCameraCmdParser()
        assertEquals(emptyList<AiCameraCmd>(), feedAll(parser, bad))
        assertNull(parser.feed(0xAA).also { parser.feed(0x00) }) // a broken header goes back to idle
        assertEquals(listOf(0x0C), feedAll(parser, good).map { it.controlId })
    }

    @Test
    fun atFramesSharingOneChunkAreAllReturned() {
        val parser = FrameParser()
        val text = { bytes: ByteArray? -> bytes?.let { String(it, Charsets.UTF_8) } }
        // Only the first complete line comes back, cut before its \n; AT+ERR stays buffered for
        // the next call and the unfinished AT+O waits for more bytes.
        assertEquals("AT+OK -v 12\r", text(parser.parse("AT+OK -v 12\r\nAT+ERR\r\nAT+O".toByteArray())))
        assertEquals("AT+ERR\r", text(parser.parse(ByteArray(0))))
        assertNull(parser.parse(ByteArray(0)))
        // The new bytes complete the held AT+O into AT+OK.
        assertEquals("AT+OK\r", text(parser.parse("K\r\n".toByteArray())))
    }
}
