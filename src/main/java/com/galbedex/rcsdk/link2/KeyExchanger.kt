/*
 * Runs air-link pairing as a state machine driven by replies. startKeyCheck queries the stored key
 * over AIRLINK_RC, and each AT reply moves state through READ_KEY, RESET_KEY, CHECK_CONNECT and
 * SAVE_KEY to SUCCESS. In CHECK_CONNECT a new key is sent on AIRLINK_SKY every 3 s until a 0xC2
 * frame carrying OK comes back; the key is then written with AT commands. requestKey starts a
 * three-minute timeout that reports an error to keyCallback unless the SUCCESS step cancels it.
 * All timers run on a handler bound to the main looper.
 */
package com.galbedex.rcsdk.link2

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.error.SkyException

/**
 * 空中链路配对
 */
class KeyExchanger(private val keyCallback: DeviceLinkHandler) {
    companion object{
        /**
         * 1000 * 60 * 3 = 180000 ms, which is three minutes.
         */
        const val KEY_TIMEOUT_MS = 1000 * 60 * 3L
    }

    //======================================静态内部定义start==========================================
    enum class KeyState {
        NONE,//空状态
        READ_KEY,//查询飞机端是否有存储的密钥
        RESET_KEY,//进行重新刷新密钥流程
        CHECK_CONNECT,//检测空中链路是否连通
        CONNECT_SKY,//链接空中链路
        SAVE_KEY,//新键密钥
        SUCCESS,//完成
    }
    //======================================静态内部定义end============================================


    //======================================全局参数定义start==========================================
    var state: KeyState = KeyState.NONE
    /**
     * Holds the key generated at CHECK_CONNECT; handleKeyFrame writes this same value with
     * sendKeyCommands.
     */
    var key = ""
    /**
     * Marked volatile so that pollTask on the main looper sees the value cleared in handleKeyFrame
     * or onKeyFailure.
     */
    @Volatile
    var keyReady = false
    //======================================全局参数定义end============================================

    //======================================一些工具函数start==========================================
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Resends the key every 3 s while keyReady is set; it stops rescheduling itself once
     * keyReady is cleared.
     */
    private val pollTask = object : Runnable {
        override fun run() {
            if (keyReady) {//密钥发送完成
                // It reschedules itself before sending, so the 3 s resend chain continues as long
                // as keyReady stays true.
                handler.postDelayed(this, 3000)
                sendKey(key)
            } else {//密钥发送未完成
            }
        }

    }

    /**
     * One instance is posted and later removed, so removeCallbacks in the SAVE_KEY branch cancels
     * exactly what requestKey posted.
     */
    private var timeoutTask: Runnable? = Runnable { onKeyFailure() }
    //======================================一些工具函数end============================================


    //======================================飞控和遥控器清空密钥start=====================================
    fun requestKey() {
        state = KeyState.RESET_KEY
        sendKeyCommands(AppConfig.getKeyCommand())
        // Starts the three-minute window. Only the SAVE_KEY success branch removes it; otherwise
        // onKeyFailure fires.
        handler.postDelayed(timeoutTask!!, KEY_TIMEOUT_MS)
    }
    //======================================飞控和遥控器清空密钥end=======================================


    //======================================空中链路配对流程start=======================================
    /**
     * 数据最终会转发至此
     */
    fun onReceive(linkType: LinkType, bytes: ByteArray, size: Int) {
        // AIRLINK_RC carries AT replies as text, while AIRLINK_SKY carries binary key frames.
        when (linkType) {
            LinkType.AIRLINK_RC -> {//rc空中链路无人机端透传
                val data = ByteArray(size)
                // Only the first size bytes belong to this chunk, so the rest of the buffer is
                // left out.
                System.arraycopy(bytes, 0, data, 0, size)
                // One chunk may hold several lines; for example "^DIPANI: 1\r\n\r\nOK\r\n" splits
                // into "^DIPANI: 1", "", "OK", "". Each line is handled on its own.
                val result = String(data).split("\r\n")
                // Replies that arrive in NONE or SUCCESS are not passed to handleResponse.
                if (state == KeyState.SUCCESS || state == KeyState.NONE) {
                    result.forEach {
                        if ((!TextUtils.isEmpty(it)) && it == "OK") {
                        }
                    }
                } else {
                    result.forEach {
                        handleResponse(it)
                    }
                }
            }

            // copyOf(size) trims the buffer to the frame length.
            LinkType.AIRLINK_SKY -> handleKeyFrame(bytes.copyOf(size))
            else -> {}
        }
    }

    /**
     * 通过空中链路下发密钥帧：帧头 + 0xC2 + 0x10 + 密钥 + 校验
     */
    fun sendKey(key: String) {
        // The header is followed by 19 bytes: command 0xC2, length 0x10, 16 key bytes and one
        // checksum byte.
        val packet = ByteArray(AppConfig.getHeader().size + 19)
        var index = AppConfig.getHeader().size
        System.arraycopy(AppConfig.getHeader(), 0, packet, 0, index)
        packet[index++] = 0xC2.toByte()
        packet[index++] = 0x10.toByte()
        val keyBytes = key.toByteArray()
        System.arraycopy(keyBytes, 0, packet, index, keyBytes.size)
        index += keyBytes.size
        // With a 16-byte key, index now points at the last byte. The checksum is taken over the
        // packet while that byte is still 0.
        packet[index] = Checksum.checksum(packet)
        sendSky(packet)
    }

    fun sendKeyCommands(key: String) {
        // Sends three commands in order on AIRLINK_RC: AT+cfun=0, the DAPI setting with the key in
        // quotes, then AT+cfun=1.
        val cmd="AT^DAPI=\"$key\"\r\n"
        sendRc("AT+cfun=0\r\n".toByteArray())
        sendRc(cmd.toByteArray())
        sendRc("AT+cfun=1\r\n".toByteArray())
    }

    /**
     * 获取设备密钥的第一步
     */
    fun readKey() {
        state = KeyState.READ_KEY
        // Its "^DAPI:" reply is what moves READ_KEY on to requestKey.
        sendRc("AT^DAPI?\r\n".toByteArray())
    }

    fun sendRc(data: ByteArray) {
        DeviceManager.getConnection()?.onData(LinkType.AIRLINK_RC, data)
    }

    fun sendSky(data: ByteArray) {
        DeviceManager.getConnection()?.onData(LinkType.AIRLINK_SKY, data)
    }

    fun setKeyMode(open: Boolean) {
        if (open) {
            sendRc("AT^DAPR=1\r\n".toByteArray())
        } else {
            sendRc("AT^DAPR=0\r\n".toByteArray())
        }

    }

    /**
     * 处理返回的数据
     */
    fun handleResponse(response: String) {

        // Each branch needs both the current state and a marker in the line, so a reply meant for
        // one step cannot advance another.
        if (state == KeyState.READ_KEY && response.contains("^DAPI:")) {
            //response = "^DAPI: 0<0d><0a><0d><0a>OK<0d><0a>"
            val pro1 = response.indexOf("^DAPI:", 0, false) + "^DAPI:".length
            val pro2 = response.indexOf("\r\n\r\n", pro1, false)
            // The stored key value is not checked; pairing always goes on to reset the key.
            requestKey()
        } else if (state == KeyState.RESET_KEY && response.contains("OK")) {
            //response = "OK<0d><0a><0d><0a>OK<0d><0a>"
            setKeyMode(true)
            // The first line containing OK is enough. Later OK lines fall into CHECK_CONNECT,
            // which ignores them because they lack "^DIPANI:".
            state = KeyState.CHECK_CONNECT
        } else if (state == KeyState.CHECK_CONNECT && response.contains("^DIPANI:")) {
            // ^DIPANI: 1<0d><0a><0d><0a>OK<0d><0a>"
            val pro1 = response.indexOf("^DIPANI:", 0, false) + "^DIPANI:".length + 1
            // pro1 skips the marker and one space, so "^DIPANI: 1" reads the digit 1. A non-digit
            // here throws NumberFormatException, which nothing in this class catches.
            val pro2 = response.substring(pro1, pro1 + 1).toInt()
            if (pro2 >= 1) {
                setKeyMode(false)
                state = KeyState.SAVE_KEY
                // The key is stored before the first send, so every resend and the later AT write
                // use the same value.
                key = Checksum.randomKey(16)
                keyReady = true
                sendKey(key)
                // Removing the task first keeps a single pollTask chain running, even if this
                // branch runs twice.
                handler.removeCallbacks(pollTask)
                handler.postDelayed(pollTask, 3000)
            }
        } else if (state == KeyState.SAVE_KEY && response.contains("^DIPANI:")) {
            // ^DIPANI: 2<0d><0a><0d><0a>OK<0d><0a>"
            val pro1 = response.indexOf("^DIPANI:", 0, false) + "^DIPANI:".length + 1
            val pro2 = response.substring(pro1, pro1 + 1)
            // SAVE_KEY completes on any digit of 1 or more, for example "^DIPANI: 2".
            if (pro2.toInt() >= 1) {
                setKeyMode(true)
                state = KeyState.SUCCESS
                // The timeout is cancelled before success is reported, so the error callback
                // cannot follow it.
                handler.removeCallbacks(timeoutTask!!)
                keyCallback.notifySuccess()
            }
        }

    }

    /**
     * 处理收到密钥之后的数据
     */
    fun handleKeyFrame(datas: ByteArray) {
        // Frames not longer than the header plus 3 bytes are ignored.
        if (datas.size < AppConfig.getHeader().size + 4) return
        // The command byte sits right after the header, and the status bytes sit at header + 2 and
        // header + 3. The length check above makes sure all of them exist.
        val cmdId = datas[AppConfig.getHeader().size]
        if (cmdId == 0xC2.toByte()) {
            val data = ByteArray(2)
            System.arraycopy(datas, AppConfig.getHeader().size + 2, data, 0, 2)
            if (data[0] == 'O'.code.toByte() && data[1] == 'K'.code.toByte()) {
                // Clearing keyReady stops pollTask at its next run. The confirmed key is then
                // written over AIRLINK_RC.
                keyReady = false
                sendKeyCommands(key)
            }
        } else if (cmdId == 0xD1.toByte()) {
            val data = ByteArray(2)
            System.arraycopy(datas, AppConfig.getHeader().size + 2, data, 0, 2)
        }
    }

    /**
     * 密钥失败
     */
    private fun onKeyFailure() {
        // Returning to NONE means later AIRLINK_RC replies no longer reach handleResponse.
        state = KeyState.NONE
        keyReady = false
        handler.removeCallbacks(pollTask)
        keyCallback.notifyError(SkyException(0, "ERROR"))
    }

    /**
     * 从读取密钥开始配对流程
     */
    fun startKeyCheck() {
        // Pairing always begins with the READ_KEY query.
        readKey()
    }
    //======================================空中链路配对流程end=======================================

}
