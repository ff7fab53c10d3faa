package app.device2

import android.app.Application

/**
 * The link to the remote controller that a PlayerFactory hands out (getSettings): serial port on
 * Siyi/Unirc RCs (SerialTransport), the RC SDK on Skydroid RCs (PermissionRequest), nothing on a
 * phone (StubTransport). AgsApp initializes it once at start; the rest of the app sends commands
 * and raw packets to the drone through it (it is the CommandSink AppState.controller names).
 */
abstract class VideoSession : CommandSink {

    /** Called once from AgsApp.onCreate; by default it just starts the link. */
    open fun initialize(app: Application) {
        start(app)
    }

    /** Starts the link; by default this is the no-argument start. */
    open fun start(app: Application) {
        start()
    }

    open fun start() {}

    /** A named RC command such as "type" (control mode), "pair" or "version". */
    abstract override fun sendCommand(command: String, arg: String)

    /** Sends raw bytes (a framed packet) to the drone over the link. */
    override fun write(bytes: ByteArray) {
        writeData(bytes)
    }

    /** The SDK links' form of write; write forwards here unless a transport overrides write. */
    open fun writeData(data: ByteArray) {}

    /** Asks the RC for its firmware versions. */
    open fun requestVersion() {}

    /** Asks the RC for its state (pairing, battery). */
    override fun requestStatus() {}

    /** Registers a listener of the RC's key values, ahead of those registered before. */
    open fun addMessage(message: app.blocks.QueuedMessage) {
        pushFront(message)
    }

    /** The serial link's name for [addMessage]. */
    open fun pushFront(root: app.blocks.RouteEditor) {}

    /** AgsApp's RC key handler (CameraEventHub's): it goes in this link's key table. */
    open fun setHandler(handler: app.blocks.DefaultTypeList) {
        addMessage(handler)
    }

    companion object {
        /**
         * CRC-16/MCRF4XX (the X.25 CRC MAVLink uses: init 0xFFFF, reflected polynomial 0x1021)
         * over the first len bytes of buf. Used for the 0xFE drone frames.
         */
        @JvmStatic
        fun crc16(len: Int, buf: ByteArray): Int {
            var crc = 0xFFFF
            for (i in 0 until len) {
                var tmp = (buf[i].toInt() xor crc) and 0xFF
                tmp = (tmp xor (tmp shl 4)) and 0xFF
                crc = ((crc shr 8) xor (tmp shl 8) xor (tmp shl 3) xor (tmp shr 4)) and 0xFFFF
            }
            return crc
        }

        /**
         * CRC-16/XMODEM (polynomial 0x1021, init 0) over the first len bytes of buf, as used by
         * the 0x55 0x66 RC/gimbal frames (FrameParser).
         */
        @JvmStatic
        fun checksum(len: Int, buf: ByteArray): Int {
            var crc = 0
            for (i in 0 until len) {
                crc = crc xor ((buf[i].toInt() and 0xFF) shl 8)
                for (bit in 0 until 8) {
                    crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
                }
                crc = crc and 0xFFFF
            }
            return crc
        }
    }
}
