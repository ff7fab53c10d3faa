/*
 * Runs RemoteControllerKey's command converters in both directions. Control mode and channel
 * settings are encoded and decoded back, and a long serial number round-trips. Replies that carry
 * another command or are cut short are checked, as is the version reply. The frames here start
 * with 0x55 0xAA, then a command byte and a length, and end with a byte that makes the XOR of the
 * whole frame zero. The last test sends a GPIO write for a temp file through GpioController and a
 * LinkDispatcher that does nothing.
 */
package com.galbedex.rcsdk.codec3

import com.galbedex.rcsdk.SDKManagerCallBack
import com.galbedex.rcsdk.codec.GpioController
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.remotecontroller.ChannelSettings
import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import com.galbedex.rcsdk.connection.LinkDispatcher
import com.galbedex.rcsdk.key.RemoteControllerKey
import com.galbedex.rcsdk.link2.LinkType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/**
 * The codecs of the RC keys the app reads and writes (PermissionRequest: control mode and channel
 * settings; RcController/NtripThread: the channels): encode then decode, and the replies' checks.
 * A GPIO key's request reads and writes only files in the GPIO folder.
 */
class RemoteControllerCodecTest {
    /**
     * XORs every byte, so a frame whose last byte is the XOR of the rest gives 0.
     */
    private fun xor(frame: ByteArray) = frame.fold(0) { sum, b -> sum xor b.toInt() }

    @Test
    fun controlModeAndChannelSettingsComeBackAsWritten() {
        val mode = RemoteControllerKey.KeyControlMode.cmdConverter
        for (m in listOf(ControlMode.USA, ControlMode.JP, ControlMode.USA_R, ControlMode.JP_R)) {
            val frame = mode.encode(m)
            assertEquals(0, xor(frame)) // the last byte is the XOR of the others
            assertEquals(m, mode.decode(frame))
        }
        // UNKNOWN has no frame, so encode returns an empty array.
        assertEquals(0, mode.encode(ControlMode.UNKNOWN).size)

        val table = RemoteControllerKey.KeyChannelSettings.cmdConverter
        val settings = ChannelSettings()
        // Each channel gets distinct values, so a swapped or dropped field changes the decoded
        // result; for example, channel 2 gets min 1020, max 2520 and reverse true.
        settings.channels.forEachIndexed { i, c ->
            c.mapping = i; c.min = 1000 + 10 * i; c.middle = 1500; c.max = 2540 - 10 * i; c.reverse = i % 2 == 0
        }
        val frame = table.encode(settings)
        assertEquals(0, xor(frame))
        // The decoded settings are compared with the written ones through their text form.
        assertEquals(settings.toString(), table.decode(frame).toString())
    }

    @Test
    fun aTextOfMoreThan127BytesComesBackAsWritten() {
        val text = RemoteControllerKey.KeySerialNumber.cmdConverter
        // 200 bytes goes past 127, the largest value a signed byte can hold.
        val serial = "SN".repeat(100)
        assertEquals(serial, text.decode(text.encode(serial)))
    }

    @Test
    fun repliesOfAnotherCommandOrCutShortAreNotMisread() {
        val query = RemoteControllerKey.KeyChannels.cmdConverter.getQuery()!!
        // The channels query is another command, so the control-mode decoder must not read a mode
        // from it.
        assertEquals(ControlMode.UNKNOWN, RemoteControllerKey.KeyControlMode.cmdConverter.decode(query))
        // The bytes of this frame XOR to 0x52 instead of 0, and it must not decode to a mode.
        assertEquals(ControlMode.UNKNOWN, RemoteControllerKey.KeyControlMode.cmdConverter.decode(byteArrayOf(0x55, 0xAA.toByte(), 0xA9.toByte(), 2, 1, 7, 0)))
        // The channels reply: 16-bit values high byte first; a length past the frame's end reads
        // only the values present.
        val channels = RemoteControllerKey.KeyChannels.cmdConverter
        // With a length of 6, the values 0x03E8, 0x07D0 and 0x05DC read high byte first as 1000,
        // 2000 and 1500.
        val reply = byteArrayOf(0x55, 0xAA.toByte(), 0xB1.toByte(), 6, 0x03, 0xE8.toByte(), 0x07, 0xD0.toByte(), 0x05, 0xDC.toByte(), 0)
        assertArrayEquals(intArrayOf(1000, 2000, 1500), channels.decode(reply))
        // Only one full 16-bit value fits before the frame ends, so only 1000 comes back.
        assertArrayEquals(intArrayOf(1000), channels.decode(byteArrayOf(0x55, 0xAA.toByte(), 0xB1.toByte(), 6, 0x03, 0xE8.toByte(), 0x07)))
    }

    @Test
    fun theRcVersionReadsEachByteUnsigned() {
        // 0xC8 and 0x81 are 200 and 129 unsigned; read as signed bytes, they would be -56 and
        // -127.
        val reply = byteArrayOf(0x55, 0xAA.toByte(), 0xA1.toByte(), 2, 0xC8.toByte(), 0x81.toByte(), 0)
        assertEquals("200.129", RemoteControllerKey.KeyVersion.cmdConverter.decode(reply))
    }

    @Test
    fun aGpioRequestForAFileOutsideTheGpioFolderLeavesTheFileAsItIs() {
        val file = File.createTempFile("gpio", ".txt").apply { writeText("keep"); deleteOnExit() }
        // A link that reports itself connected and sends nothing, because only the file's content
        // matters here.
        val link = object : LinkDispatcher() {
            override var callback: SDKManagerCallBack? = null
            override fun getDeviceType() = DeviceType.H12
            override fun onData(type: LinkType, buffer: ByteArray) {}
            override fun connect() {}
            override fun isConnect() = true
            override fun disconnect() {}
        }
        // The temp file lies outside the GPIO folder, so the write must leave its content as it
        // is.
        GpioController.dispatch(GpioController.writeGpio(file.path, true), link)
        assertEquals("keep", file.readText())
    }
}
