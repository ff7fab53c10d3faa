/*
 * Reassembles frames from a byte stream. feed writes into a 1 MiB ByteRingBuffer under lock.
 * DecodeThread drains it up to 1024 bytes at a time and holds the same lock while decoding. A
 * frame has an AppConfig header tag, a flag byte, a length byte, that many body bytes and a
 * checksum byte. When the checksum matches, the frame goes to callback on the decode thread with
 * the lock still held, so feed blocks until the callback returns.
 */
package com.galbedex.rcsdk.codec

import app.functions.Transformer

class ConnectionSession {
    private var thread: DecodeThread? = null
    private val lock: Object = Object()
    private var buffer: ByteRingBuffer? = null

    var callback: Transformer? = null

    /**
     * Each real start makes a new buffer, so bytes fed after stop are lost. Bytes fed before start
     * are dropped because buffer is null.
     */
    fun start() {
        if (thread != null) return
        buffer = ByteRingBuffer(1024 * 1024)
        thread = DecodeThread()
        thread!!.start()
    }

    fun stop() {
        thread?.shutdown()
        thread = null
    }


    fun feed(bytes: ByteArray) {
        synchronized(lock) {
            buffer?.write(bytes, bytes.size)
            lock.notify()
        }
    }

    inner class DecodeThread : Thread("RCCmdDecoder") {

        @Volatile
        private var running = true
        private var parser = FrameBuffer()
        private val readBuffer = ByteArray(1024)
        private val maxFrameLength = 16 * 1024

        fun shutdown() {
            running = false
            synchronized(lock) {
                lock.notify()
            }
            try {
                thread?.join()
            } catch (_: Exception) {
            }
        }

        /**
         * An interrupt during lock.wait() throws InterruptedException out of run, which ends the
         * thread.
         */
        override fun interrupt() {
            running = false
            synchronized(lock) {
                lock.notify()
            }
            try {
                super.interrupt()
            } catch (_: Exception) {
            }
        }

        override fun run() {
            super.run()
            while (running) {
                synchronized(lock) {
                    val readCount: Int = buffer!!.read(readBuffer, 1024)
                    if (readCount > 0) {
                        decodeFrames(readBuffer, readCount)
                    } else if (running) {
                        lock.wait()
                    }
                }
            }
        }


        /**
         * When frame.kind is 1, status holds the body length and extra counts the body bytes
         * already copied into parser.buffer. Otherwise bytes go to decodeByte one at a time.
         */
        fun decodeFrames(rxData: ByteArray, rxLen: Int) {
            var rxLen: Int = rxLen
            val frame: Frame = parser.frame
            var offset = 0
            while (rxLen > 0) {
                val b: Byte = rxData[offset]
                if (frame.kind == 1) {
                    // A zero length resets the frame and consumes this byte without checking it
                    // against the header.
                    if (frame.status > maxFrameLength || frame.status == 0) {
                        frame.reset()
                        offset++
                        rxLen--
                        continue
                    }
                    // For example, status 10, extra 4 and rxLen 3 copy all 3 bytes and leave extra
                    // at 7 for the next chunk.
                    if (frame.status - frame.extra > rxLen) {
                        System.arraycopy(
                            rxData, offset, parser.buffer, frame.extra, rxLen
                        )
                        frame.extra += rxLen
                        offset += rxLen
                        rxLen = 0
                    } else {
                        val i = frame.status - frame.extra
                        System.arraycopy(
                            rxData, offset, parser.buffer, frame.extra, i
                        )
                        frame.extra += i
                        offset += i
                        rxLen -= i
                    }
                    if (frame.extra != frame.status) {
                        continue
                    }
                    // The body is complete but no byte is left for the checksum. The next call
                    // copies nothing and goes straight to the checksum.
                    if (rxLen <= 0) {
                        return
                    }
                    // Whole frame: header, flag, length, body and the checksum byte
                    val len: Int = frame.payload.size + frame.status + 2 + 1
                    val buf = ByteArray(len)
                    System.arraycopy(frame.payload, 0, buf, 0, frame.payload.size)
                    buf[frame.payload.size] = frame.flag
                    buf[frame.payload.size + 1] = frame.status.toByte()
                    System.arraycopy(
                        parser.buffer,
                        0,
                        buf,
                        frame.payload.size + 2,
                        frame.status
                    )

                    // The checksum covers all of buf, including its last byte, which is still zero
                    // here.
                    frame.check = Checksum.xorChecksum(buf)
                    val s: Byte = rxData[offset++]
                    rxLen--
                    if (s == frame.check) {
                        buf[frame.payload.size + 2 + frame.status] = s
                        callback?.invoke(buf)
                    }
                    frame.reset()
                } else {
                    decodeByte(b)
                    offset++
                    rxLen--
                }
            }
        }

        /**
         * frame.size holds the state: zeroValue while matching the header, minLength when the flag
         * is next and maxLength when the length is next. Every path returns 0.
         */
        fun decodeByte(data: Byte): Int {
            var i: Int
            if (parser.frame.size == AppConfig.zeroValue) {
                if (parser.frame.count >= AppConfig.headerTagLiteralBytes.size) {
                    parser.frame.count = 0
                }
                parser.frame.payload[parser.frame.count++] = data
                // With tag T0 T1, the input T0 X fails at count 2 and shifts to [X]. A following
                // T0 gives [X, T0], which fails again and leaves [T0].
                if (!prefixMatches(
                        parser.frame.payload,
                        AppConfig.headerTagLiteralBytes,
                        parser.frame.count
                    )
                ) {
                    // Drop the first byte so the header can be matched from the next one
                    i = 1
                    while (i < parser.frame.count) {
                        parser.frame.payload[i - 1] = parser.frame.payload[i]
                        i++
                    }
                    parser.frame.count -= 1
                    return 0
                }
                if (parser.frame.count == AppConfig.headerTagLiteralBytes.size) {
                    parser.frame.size = AppConfig.minLength
                }
            } else if (parser.frame.size == AppConfig.minLength) {
                parser.frame.flag = data
                parser.frame.size = AppConfig.maxLength
            } else if (parser.frame.size == AppConfig.maxLength) {
                // Read unsigned, so the body length is 0..255.
                parser.frame.status = ByteUtils.toUnsignedInt(data)
                parser.frame.size = AppConfig.zeroValue
                parser.frame.kind = 1
                return 0
            }
            return 0
        }

        /**
         * Compares only the first length bytes, so a length of 0 gives true.
         */
        fun prefixMatches(array1: ByteArray, array2: ByteArray, length: Int): Boolean {
            var i = 0
            while (i < length && array1[i] == array2[i]) {
                i++
            }
            return i == length
        }

    }

}
