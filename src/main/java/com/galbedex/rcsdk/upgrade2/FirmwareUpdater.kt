/*
 * Drives a firmware upgrade of a remote module over a text command protocol. Outgoing bytes leave
 * through the listener's onSendData, and replies come back through onDataReceived, which moves a
 * step machine held in currentStep. startUpgrade queries the version and then sends the BOOT and
 * KEY commands. After a 1000 ms pause the version is queried again, and a bank-1 reply starts
 * sending the file in 256-byte packets, each acknowledged or rejected by index. Every command is
 * resent every 2000 ms until a reply the current step accepts clears pendingTask, which lock
 * guards. setFilePath must be called before that second version reply arrives.
 */
package com.galbedex.rcsdk.upgrade2

import com.galbedex.rcsdk.aicamera.FrameParser
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec.TimerScheduler
import com.galbedex.rcsdk.log.Logger

import java.io.File
import java.util.Locale
import java.util.TimerTask
import kotlin.math.ceil

internal class FirmwareUpdater {

    /**
     * Callbacks out of the updater: onSendData carries the bytes to write to the module, with flag
     * 0 for a command and 1 for a firmware packet; onProgress gets values from 0 to 100.
     */
    interface UpdateListener {
        fun onStarted()
        fun onFinished()
        fun onMessage(msg: String)
        fun onVersion(name: String, ver: Int)
        fun onSendData(datas: ByteArray, flag: Int)
        fun onProgress(progress: Int)
    }

    // 私有字段
    private var listener: UpdateListener? = null
    /**
     * Step whose reply is awaited; null until startUpgrade or resetAndQueryVersion, and set to NO
     * by stop, finish or failure. onDataReceived judges every reply against it.
     */
    private var currentStep: UpdateStep? = null
    private var filePath: String? = null
    /**
     * Index of the next packet to send; it is incremented after each packet goes to sendFrame, so
     * while a reply is awaited it points one past the packet in flight.
     */
    private var packetIndex = 0
    /**
     * Number of 256-byte packets in the file, rounded up; 0 when no file is loaded.
     */
    private var packetCount = 0
    private var fileSize = 0
    private var firmware: ByteArray? = null
    private val chunkSize = 256
    private val lastIndex = chunkSize - 1
    /**
     * Data chunk plus two checksum bytes plus CR LF: 256 + 4 = 260 bytes.
     */
    private val frameSize = chunkSize + 4
    private val packetLength = "AT+UPDATA -f12345 -n000 -d".toByteArray().size + frameSize
    /**
     * Reused for the data part of every packet, and its whole length is copied into each one.
     */
    private var packetBuffer = ByteArray(frameSize)

    private val frameDecoder = FrameParser()

    /**
     * The resend task currently in charge; a task reschedules itself only while it is still this
     * one, so replacing or clearing it ends the loop.
     */
    private var pendingTask: TimerTask? = null
    private val lock = Any()     // 用于线程同步



    // 开始更新
    fun startUpgrade() {
        // Sends the same command as VER, but a reply under this step moves on to UPDATE_BOOT
        // instead of being reported as a version.
        currentStep = UpdateStep.UPDATE_VER1
        val cmd = currentStep!!.command.toByteArray(Charsets.UTF_8)
        sendFrame(cmd, 0)
        listener?.onStarted()
    }

    //停止
    fun stopUpgrade(){
        // Cancelling before the reset stops the loop from sending the last command again after the
        // state is cleared.
        synchronized(lock) {
            pendingTask?.cancel()
            pendingTask = null
        }
        initFirmware(false)
        listener?.onMessage("STOP")
    }


    // 发送帧并处理重试
    private fun sendFrame(frame: ByteArray, flag: Int) {
        // 取消旧任务
        synchronized(lock) {
            // Only one command is resent at a time: the previous task is cancelled before the new
            // one is installed, and the first send happens 1 ms later on the scheduler.
            pendingTask?.cancel()
            pendingTask = null
        }
        // 创建新任务
        val task = createResendTask(frame, flag)
        pendingTask = task
        TimerScheduler.getInstance().schedule(task, 1)
    }

    fun setListener(delegate: UpdateListener) {
        this.listener = delegate
    }

    /**
     * Each run sends the frame, then under lock builds a fresh task for the same frame, installs
     * it as pendingTask and schedules it 2000 ms later.
     */
    private fun createResendTask(frame: ByteArray, flag: Int): TimerTask {
        return object : TimerTask() {
            override fun run() {
                listener?.onSendData(frame, flag)
                // 重新调度任务（仅当本任务仍为当前任务时）
                synchronized(lock) {
                    // If a newer frame has replaced this task, or an accepted reply has cleared
                    // it, the loop ends here.
                    if (pendingTask !== this) return
                    val next = createResendTask(frame, flag)
                    pendingTask = next
                    TimerScheduler.getInstance().schedule(next, 2000)
                }
            }
        }
    }

    // 模块响应数据
    fun onDataReceived(datas: ByteArray) {
        // The parser is first fed the new bytes and then called with an empty array until it
        // returns null, so each complete frame it yields from this input is handled in turn.
        var rawData = frameDecoder.parse(datas)
        while (rawData != null) {
            val txt = String(rawData, Charsets.UTF_8)
            // A reply stops the resend loop only when the current step accepts it; any other
            // reply leaves the command being resent.
            if (txt.contains("AT+", false)) {
                val step = currentStep
                val accepted = when (step) {
                    UpdateStep.UPDATE_VER1, UpdateStep.UPDATE_BOOT, UpdateStep.UPDATE_KEY ->
                        step?.isAcknowledged(txt) == true
                    UpdateStep.UPDATE_VER2, UpdateStep.UPDATE_SEND ->
                        step?.isAcknowledged(txt) == true || step?.isError(txt) == true
                    else -> UpdateStep.VER.isAcknowledged(txt)
                }
                if (accepted) {
                    synchronized(lock) {
                        pendingTask?.cancel()
                        pendingTask = null
                    }
                }
                when (currentStep) {
                    UpdateStep.UPDATE_VER1 -> {
                        if (currentStep?.isAcknowledged(txt) == true) {
                            currentStep = UpdateStep.UPDATE_BOOT
                            val cmd = currentStep!!.command.toByteArray(Charsets.UTF_8)
                            sendFrame(cmd, 0)
                        }
                    }

                    UpdateStep.UPDATE_BOOT -> {
                        if (currentStep?.isAcknowledged(txt) == true) {
                            currentStep = UpdateStep.UPDATE_KEY
                            val cmd = currentStep!!.command.toByteArray(Charsets.UTF_8)
                            sendFrame(cmd, 0)
                        }
                    }

                    UpdateStep.UPDATE_KEY -> {
                        if (currentStep?.isAcknowledged(txt) == true) {
                            // UPDATE_WAIT covers the 1000 ms pause before the second version
                            // query; replies in that window fall to the else branch and are only
                            // checked as version reports.
                            currentStep = UpdateStep.UPDATE_WAIT
                            TimerScheduler.getInstance().schedule(object : TimerTask() {
                                override fun run() {
                                    currentStep = UpdateStep.UPDATE_VER2
                                    val cmd = currentStep!!.command.toByteArray(Charsets.UTF_8)
                                    sendFrame(cmd, 0)
                                }
                            }, 1000)
                        }
                    }

                    UpdateStep.UPDATE_VER2 -> {
                        if (currentStep?.isAcknowledged(txt) == true) {
                            // initFirmware(true) switches to UPDATE_SEND and resets packetIndex to
                            // 0, so the first packet sent is packet 0.
                            initFirmware(true)
                            if (firmware == null) {
                                currentStep = UpdateStep.NO
                                listener?.onMessage("failed to read firmware file")
                            } else {
                                sendNextPacket()
                            }
                        } else if (currentStep?.isError(txt) == true) {
                            currentStep = UpdateStep.NO
                            listener?.onMessage("failed to enter upgrade mode")
                        }
                    }

                    UpdateStep.UPDATE_SEND -> {
                        if (currentStep?.isAcknowledged(txt) == true) {
                            sendNextPacket()
                        } else if (currentStep?.isError(txt) == true) {
                            try {
                                // An error reply names the rejected packet as three digits at
                                // offsets 9 to 11, so "AT+ERR -n007" resends packet 7; if those
                                // digits do not parse, stepping back by one resends the packet
                                // just sent.
                                val indexStr = txt.substring(9, 12)
                                packetIndex = indexStr.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                packetIndex--
                            }
                            sendNextPacket()
                        }
                    }

                    else -> {
                        // A version reply such as "AT+OK -b0 -hNAME -v12\r" yields the name
                        // between "-h" and the space before "-v", and the number from "-v" up to
                        // the CR; a bad number leaves ver at -1, and a bad name skips the
                        // callback.
                        if (UpdateStep.VER.isAcknowledged(txt)) {
                            var name: String? = null
                            var ver = -1
                            try {
                                val i = txt.indexOf("-h") + 2
                                val i2 = txt.indexOf("-v") - 1
                                name = txt.substring(i, i2)
                                val i3 = txt.indexOf("-v") + 2
                                val i4 = txt.indexOf("\r")
                                ver = txt.substring(i3, i4).toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (name != null) {
                                listener?.onVersion(name, ver)
                            }
                        }
                    }
                }
            }
            rawData = frameDecoder.parse(ByteArray(0))
        }
    }

    // 发送下一个固件包
    private fun sendNextPacket() {
        // Past the last packet, or at once when packetCount is 0, the upgrade completes and all
        // state is cleared.
        if (packetIndex > packetCount - 1) {
            listener?.onProgress(100)
            listener?.onFinished()
            initFirmware(false)
            return
        }
        
        // 更新进度
        listener?.onProgress(((packetIndex.toDouble() / packetCount) * 100).toInt())
        
        // 构建数据包
        // The size field takes at least five digits and the index at least three; a longer field
        // makes the header longer than in packetLength, so the packet is sized from the header.
        val header = String.format(Locale.US, "AT+UPDATA -f%05d -n%03d -d", fileSize, packetIndex)
            .toByteArray(Charsets.UTF_8)
        // For example, fileSize 1000 and packetIndex 3 give the 26-byte header "AT+UPDATA -f01000
        // -n003 -d", so the packet is 26 + 260 = 286 bytes.
        val sendData = ByteArray(header.size + frameSize)
        System.arraycopy(header, 0, sendData, 0, header.size)
        
        // The checksum is the sum of the 256 data bytes read as unsigned values, with 0xFF padding
        // past the end of the file counted too. With a 1000-byte file, packet 3 takes bytes 768 to
        // 999 plus 24 pad bytes.
        var checksum = 0
        firmware?.let { fw ->
            val offset = packetIndex * chunkSize
            for (i in 0..lastIndex) {
                val index = offset + i
                if (index > fw.size - 1) {
                    packetBuffer[i] = 0xFF.toByte()
                    checksum += 0xFF
                } else {
                    packetBuffer[i] = fw[index]
                    checksum += packetBuffer[i].toInt() and 0xFF
                }
            }
        }
        
        // 添加校验和
        packetBuffer[chunkSize] = ((checksum shr 8) and 0xFF).toByte()
        // Only the low 16 bits of the sum are sent, high byte first; the largest possible sum, 256
        // × 255 = 65280, fits in those bits.
        packetBuffer[chunkSize + 1] = (checksum and 0xFF).toByte()
        packetBuffer[chunkSize + 2] = '\r'.code.toByte()
        packetBuffer[chunkSize + 3] = '\n'.code.toByte()
        
        // 复制数据段
        System.arraycopy(packetBuffer, 0, sendData, header.size, frameSize)
        
        // 发送并更新索引
        sendFrame(sendData, 1)
        packetIndex++
    }
    //复位状态并查询版本
    fun resetAndQueryVersion() {
        // With NO, every reply goes to the else branch of onDataReceived, where a version reply is
        // reported through onVersion.
        currentStep = UpdateStep.NO
        val cmd = UpdateStep.VER.command.toByteArray(Charsets.UTF_8)
        sendFrame(cmd, 0)
    }

    // 初始化固件信息
    private fun initFirmware(isStart: Boolean) {
        if (isStart) {
            currentStep = UpdateStep.UPDATE_SEND
            // packetCount comes from the file length, so 1000 bytes gives ceil(1000 / 256) = 4.
            // Any exception, including one from a null filePath, leaves firmware null while the
            // step stays UPDATE_SEND, and the caller then sets NO.
            try {
                val file = File(filePath!!)
                val fileLength = file.length()
                packetCount = ceil(fileLength.toDouble() / chunkSize.toDouble()).toInt()
                firmware = Checksum.readFile(filePath)
                fileSize = fileLength.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                firmware = null
            }
        } else {
            currentStep = UpdateStep.NO
            packetCount = 0
            firmware = null
            fileSize = 0
        }
        // Both branches restart packet numbering and start with a fresh buffer, so a new upgrade
        // begins at packet 0.
        packetIndex = 0
        packetBuffer = ByteArray(frameSize)
        Logger.getDefault().logWarn(
            String.format("999 initFirmwareInfo total = %d= %d= %d", packetCount, fileSize, firmware?.size ?: 0)
        )
    }

    fun setFilePath(filePath: String) {
        this.filePath = filePath
    }
}
