/*
 * Runs remote-controller pairing for whichever device type DeviceManager reports at the moment of
 * each call. On H30 and H20, send lazily creates a KeyExchanger or FrequencyMatcher and starts it;
 * on other types it writes the given bytes to the connection on the first link from getLinkTypes.
 * onReceive reads replies and reports the result through notifySuccess or notifyError. It hands
 * H20 and H30 replies to those same helpers, so the helpers see data only after send has created
 * them.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.SkyException
import org.json.JSONObject

class DeviceLinkHandler:BaseHandler() {
    /**
     * Created by the first send on H20 and reused after that. While it is null, the safe call in
     * onReceive drops H20 replies; h30Handler behaves the same way for H30.
     */
    @JvmField
    var h20Handler:FrequencyMatcher? = null
    @JvmField
    var h30Handler: KeyExchanger? = null
    /**
     * Any exception not caught inside a branch is reported here as an error that carries the
     * exception text. Examples are a malformed JSON reply on H12Pro or an H12 frame too short to
     * index.
     */
    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        try {
            when (DeviceManager.getDeviceType()) {
                DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                    try {
                        val parse = CommandCodec.parse(receiveData)
                        // Only the start-pair reply is acted on. A first argument of 1 means
                        // success and any other integer, such as 0, means failure. A missing or
                        // non-numeric argument throws, and the inner catch reports it as an error.
                        if (parse.getCommand() == "CMD_AIRLINK_START_PAIR") {
                            val result = parse.getArgs()[0].toInt()
                            if (result == 1) notifySuccess()
                            else notifyError(SkyException(0,"ERROR"))
                        }
                    }catch (e:Exception){
                        notifyError(SkyException(0,"ERROR"))
                    }
                }
                DeviceType.H20->{
                    h20Handler?.onReceive(linkType, receiveData, size)
                }
                DeviceType.H30->{
                    h30Handler?.onReceive(linkType, receiveData, size)
                }
                DeviceType.H16->{
                    try {
                        val parse = CommandCodec.parse(receiveData)
                        // Same rule as the G-series branch, but H16 answers with requestPairAir.
                        if (parse.getCommand() == "requestPairAir") {
                            val result = parse.getArgs()[0].toInt()
                            if (result == 1) notifySuccess()
                            else notifyError(SkyException(0,"ERROR"))
                        }
                    } catch (e: Exception) {
                        notifyError(SkyException(0,"ERROR"))
                    }
                }
                DeviceType.H12Pro->{
                    // Takes the text from the first { to the last }, inclusive, so
                    // abc{"SYS_INFO":{"CONNECT":true}} parses as that object. Only CONNECT true
                    // reports anything; false or a missing key leaves the reply unreported.
                    val response = String(receiveData, Charsets.UTF_8).trim()
                    if (response.contains("{") && response.contains("}")) {
                        val sub = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1)
                        val json = JSONObject(sub)
                        if (json.has("SYS_INFO")) {
                            val sysInfo = json.getJSONObject("SYS_INFO")
                            if (sysInfo.has("CONNECT")) {
                                val connect = sysInfo.getBoolean("CONNECT")
                                if (connect) {
                                    notifySuccess()
                                    return
                                }
                            }
                        }
                    }
                }
                DeviceType.H12->{
                    val header = AppConfig.getHeader()
                    // The offset is the header length. With a 4-byte header, the marker is read at
                    // index 4 and the sub-command at index 5.
                    val offset = header.size
                    // Frame after the header: 0xEE marker, sub-command, then payload
                    if (receiveData[offset] != (-18).toByte()) return
                    // Sub-command 2 carries two bytes: OK reports success, NO reports an error,
                    // and any other pair reports nothing. Sub-command 8 is answered at once with
                    // the handshake.
                    if (receiveData[offset + 1] == 2.toByte()){
                        val ack = ByteArray(2)
                        System.arraycopy(receiveData, offset + 2, ack, 0, 2)
                        if (ack[0] == 'O'.code.toByte() && ack[1] == 'K'.code.toByte()){
                            notifySuccess()
                        }else if (ack[0] == 'N'.code.toByte() && ack[1] == 'O'.code.toByte()){
                            notifyError(SkyException(0, "ERROR"))
                        }
                    }else if (receiveData[offset + 1] == 8.toByte()){
                        sendHandshake()
                    }
                }
                else -> {
                    // Device types without their own branch ignore every reply.
                    return
                }
            }
        } catch (e: Exception) {
            notifyError(SkyException(0, e.toString()))
        }
    }

    /**
     * send and sendHandshake write on the first element. For H20 and H30 that element is
     * AIRLINK_RC, with a second link also listed.
     */
    override fun getLinkTypes(): Array<LinkType> {
            return when(DeviceManager.getDeviceType()){
                DeviceType.G12, DeviceType.G20, DeviceType.G30->{
                    arrayOf(LinkType.AIRLINK_RC)
                }
                DeviceType.H20->{
                    arrayOf(LinkType.AIRLINK_RC, LinkType.RC2)
                }
                DeviceType.H30->{
                    arrayOf(LinkType.AIRLINK_RC, LinkType.AIRLINK_SKY)
                }
                DeviceType.H12Pro, DeviceType.H16->{
                    arrayOf(LinkType.AIRLINK_RC)
                }
                DeviceType.H12->{
                    arrayOf(LinkType.RC)
                }
                else -> {
                    arrayOf(LinkType.RC)
                }
            }
        }

    /**
     * H30 gets 180000 and H20 gets 61000; every other type, including unlisted ones, gets 8000.
     */
    override fun getTimeout(): Long {
        return when(DeviceManager.getDeviceType()){
            DeviceType.G12, DeviceType.G20, DeviceType.G30->{
                8000
            }
            DeviceType.H20->{
                61000
            }
            DeviceType.H30->{
                180000
            }
            DeviceType.H12->{
                8000
            }
            DeviceType.H16, DeviceType.H12Pro -> {
                8000
            }
            else -> {
                8000
            }
        }
    }

    /**
     * Repeated sends on H20 or H30 reuse the helper created first and start it again. When
     * getConnection returns null, nothing is sent and no error is raised.
     */
    override fun send(data:ByteArray) {
        when(DeviceManager.getDeviceType()){
            DeviceType.H30->{
                if (h30Handler == null){
                    h30Handler = KeyExchanger(this)
                }
                h30Handler?.startKeyCheck()
            }
            DeviceType.H20->{
                if (h20Handler == null){
                    h20Handler = FrequencyMatcher(this)
                }
                h20Handler?.startMatching()
            }
            else -> {
                DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
            }
        }
    }

    /** Sends the H12 handshake frame: header, 0xEE, 0x05, "ABCDE" and a checksum over the frame. */
    fun sendHandshake() {
        // The packet is the header plus 8 bytes: marker, sub-command, the five bytes of ABCDE and
        // a checksum. With a 4-byte header it is 12 bytes long.
        val devNumBytes = "ABCDE".toByteArray()
        val header = AppConfig.getHeader()
        val packet = ByteArray(header.size + 8)

        var pos = 0
        System.arraycopy(header, 0, packet, pos, header.size)
        pos += header.size

        packet[pos++] = (-18).toByte()
        packet[pos++] = 5

        System.arraycopy(devNumBytes, 0, packet, pos, devNumBytes.size)
        pos += devNumBytes.size

        // pos is now header.size + 7, the last index. The checksum is computed over the whole
        // array while that byte is still zero.
        val cs = Checksum.compute(packet)
        packet[pos] = cs

        DeviceManager.getConnection()?.onData(getLinkTypes()[0], packet)
    }

    /**
     * Always returns an empty array.
     */
    override fun getReceiveData(): ByteArray {
        return ByteArray(0)
    }
}
