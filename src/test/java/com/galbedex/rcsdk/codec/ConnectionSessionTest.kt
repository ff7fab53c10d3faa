package com.galbedex.rcsdk.codec

import app.functions.Transformer
import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import com.galbedex.rcsdk.key.RemoteControllerKey
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Collections

/**
 * The RC serial link's frame decoder (H20RcConnection hands every read to its ConnectionSession):
 * 0x55 0xAA, command, length, body, XOR checksum; frames split or joined across reads, and a frame
 * with a wrong checksum dropped.
 */
class ConnectionSessionTest {
    @Test
    fun framesAreRebuiltAcrossReadsAndACorruptOneIsDropped() {
        val out = Collections.synchronizedList(ArrayList<List<Byte>>())
        val session = ConnectionSession()
        session.callback = Transformer { out += (it as ByteArray).toList() }
        session.start()
        val mode = RemoteControllerKey.KeyControlMode.cmdConverter
        val jp = mode.encode(ControlMode.JP)
        val usa = mode.encode(ControlMode.USA)
        val bad = mode.encode(ControlMode.JP_R).also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        val query = RemoteControllerKey.KeyChannels.cmdConverter.getQuery()!!
        // Noise, a frame split in its body, a corrupt one joined to the next, one split before
        // its checksum.
        session.feed(byteArrayOf(0x01, 0x55) + jp.copyOfRange(0, 5))
        session.feed(jp.copyOfRange(5, jp.size) + bad + usa + query.copyOf(query.size - 1))
        session.feed(query.copyOfRange(query.size - 1, query.size))
        repeat(100) { if (out.size < 3) Thread.sleep(20) }
        Thread.sleep(100)
        session.stop()
        assertEquals(listOf(jp.toList(), usa.toList(), query.toList()), out)
    }

    @Test(timeout = 10000)
    fun aSessionStoppedRightAfterItsStartEnds() {
        // The RC link dropped as it came up: stop returns once the decode thread has ended.
        repeat(20) {
            val session = ConnectionSession()
            session.start()
            session.stop()
        }
    }
}
