/*
 * Turns each incoming remote-controller report into one signal-quality payload for the current
 * device type and publishes it through setReceiveData followed by notifySuccess. onReceive picks a
 * branch by DeviceManager.currentDeviceType(), then by the integer mode and, for H30/H20, by the
 * link type. Depending on the branch, the report is parsed as an AT-style "^DAPRI:"/"^DRPRI:"
 * line, a JSON object or a CommandCodec command. The mode-2 branches share one LinkStatus across
 * calls, so values from earlier reports stay in its sysInfo until overwritten. Any parse or index
 * failure is caught and logged, and no new payload is published for that report.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.ValueMapper
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.connection.RcConnection
import com.galbedex.rcsdk.log.Logger
import com.galbedex.rcsdk.log.MathUtils
import com.galbedex.rcsdk.utils.RCSDKUtils
import org.json.JSONObject
import kotlin.math.abs

/**
 * 遥控器信号质量处理：根据当前设备类型将收到的原始数据归一化为上层可读数值
 *
 * 设计要点
 * - 由 isOutputRawString 解析出的 [mode] 决定往 [BaseHandler.setReceiveData] 放什么内容：
 *   0（及其他值） => 发送百分比数值 (0..100)
 *   1 => 发送原始/精简的 JSON 字符串
 *   2 => 发送组装后的 JSON（含连接状态等）
 */
class SignalReporter(
    isOutputRawString: String = "0"
) : BaseHandler() {

    /**
     * The constructor string becomes an Int once. "1" gives 1, while "abc" or "" gives 0. An
     * unmatched value such as 5 takes the else branch for H30, H16, H12Pro and G-series devices,
     * but H20 has no else, so nothing is published for it.
     */
    private val mode = isOutputRawString.toIntOrNull() ?: 0

    /**
     * Property initialisers and init blocks run in declaration order, so this runs before status
     * and the mappers below exist and must not use them. It gives receiveData an initial "0"
     * before the first report arrives.
     */
    init {
        // 这里传个占位，后续 onReceive 用处理结果覆盖
        setReceiveData("0".toByteArray())
    }

    // ===== 工具对象 =====
    private val status = LinkStatus()
    private val rssiMapper = ValueMapper(8)
    /**
     * Used only by the G12/G20/G30 branch to turn the SNR bucket value into the published signal.
     * This one instance is shared by all calls.
     */
    private val snrMapper = ValueMapper(5)
    /**
     * Used by both H12Pro percentage paths to weight either the reported Quality or the SNR-based
     * score.
     */
    private val qualityMapper = ValueMapper(2)
    /**
     * Used by the H12Pro percentage paths on the integer Latency value, before the result is
     * bounded and inverted into a score.
     */
    private val latencyMapper = ValueMapper(3)

    override fun send(data: ByteArray) {
    }

    /**
     * 当前设备对应的连接类型
     */
    override fun getLinkTypes(): Array<LinkType> {
        // The device type is read on every call, so the returned links follow a device switch. H30
        // is the only type that listens on two links, and H16 uses the same link as the fallback
        // for all other types.
        val deviceType = DeviceManager.currentDeviceType()

        return when (deviceType) {
            DeviceType.H30 -> {
                arrayOf(LinkType.RC2, LinkType.AIRLINK_SKY2)
            }

            DeviceType.H20 -> {
                arrayOf(LinkType.RC2)
            }

            DeviceType.H16 -> {
                arrayOf(LinkType.AIRLINK_RC)
            }

            else -> {
                arrayOf(LinkType.AIRLINK_RC)
            }
        }
    }

    /**
     * 核心处理：输入原始字节，输出到 receiveData
     */
    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        // Decodes the whole array with the platform default charset and trims outer whitespace.
        // H30 and H12Pro parse this trimmed copy, while H30's JSON path and all H20 paths use an
        // untrimmed copy.
        val temp = String(receiveData).trim()
        try {
            // The status device type is refreshed on every report, even for unhandled types, so
            // any later toJsonString reports the type seen at the most recent receive.
            status.deviceType = DeviceManager.currentDeviceType()
            when (DeviceManager.currentDeviceType()) {
                // H30 handles mode 1 (per-link JSON), mode 2 (RC2 A/B aggregation) and every other
                // mode (JSON with connect and rcSignal).
                DeviceType.H30 -> {
                    Logger.getDefault().logWarn("处理H30信号质量")
                    val raw = String(receiveData)
                    when (mode) {
                        1 -> {
                            // 这里用终端原始数据
                            if (linkType == LinkType.RC2) {
                                // 处理RC2数据
                                if (temp.contains("^DAPRI:", ignoreCase = true)) {
                                    // Only the text between the first and second colon is kept,
                                    // and it is split on commas without removing inner spaces. A
                                    // field like " -85" therefore fails toIntOrNull inside
                                    // parseQuotedInt and becomes 0.
                                    val tempS =
                                        temp.split(":")[1].trim().split(",").toTypedArray()
                                    // The first field is split on dots, and elements 12 to 15 are
                                    // joined as the "ip" value. The field therefore needs at least
                                    // 16 dot-separated parts. Fewer parts throw, the catch below
                                    // logs the error and nothing is published.
                                    val ips =
                                        tempS[0].split(".").toTypedArray()

                                    // 拼接json
                                    val tempJSON = JSONObject()
                                    tempJSON.put("cmd", "DAPRI")
                                    tempJSON.put(
                                        "ip",
                                        (parseQuotedInt(ips[12]).toString() + "." +
                                                parseQuotedInt(ips[13]).toString() + "." +
                                                parseQuotedInt(ips[14]).toString() + "." +
                                                parseQuotedInt(ips[15]).toString()
                                                )
                                    )
                                    // The RC2 field indices used here reach 12, so at least 13
                                    // comma fields are required. The indices differ from the SKY2
                                    // layout below, where every field sits one position later.
                                    tempJSON.put("index", parseQuotedInt(tempS[1]))
                                    tempJSON.put("rssi", parseQuotedInt(tempS[2]))
                                    tempJSON.put("rsrp", parseQuotedInt(tempS[4]))
                                    tempJSON.put("rsrq", parseQuotedInt(tempS[5]))
                                    tempJSON.put("snr", parseQuotedInt(tempS[6]))
                                    tempJSON.put("tx_power", parseQuotedInt(tempS[8]))
                                    tempJSON.put("mcs", parseQuotedInt(tempS[12]))

                                    // One JSON object is published per matching line. Lines
                                    // without the "^DAPRI:" marker publish nothing, so receiveData
                                    // keeps its previous value.
                                    setReceiveData(tempJSON.toString().toByteArray())
                                    notifySuccess()
                                }

                            } else if (linkType == LinkType.AIRLINK_SKY2) {
                                // 处理AIRLINK_SKY2数据
                                if (temp.contains("^DRPRI:", ignoreCase = true)) {
                                    // The SKY2 report has no address field, so index is field 0
                                    // and the highest index read is 13, which requires at least 14
                                    // fields.
                                    val tempS =
                                        temp.split(":")[1].trim().split(",").toTypedArray()


                                    // 拼接json
                                    val tempJSON = JSONObject()
                                    tempJSON.put("cmd", "DRPRI")
                                    tempJSON.put("index", parseQuotedInt(tempS[0]))
                                    tempJSON.put("rssi", parseQuotedInt(tempS[3]))
                                    tempJSON.put("rsrp", parseQuotedInt(tempS[5]))
                                    tempJSON.put("rsrq", parseQuotedInt(tempS[6]))
                                    tempJSON.put("snr", parseQuotedInt(tempS[7]))
                                    tempJSON.put("tx_power", parseQuotedInt(tempS[9]))
                                    tempJSON.put("mcs", parseQuotedInt(tempS[13]))

                                    setReceiveData(tempJSON.toString().toByteArray())
                                    notifySuccess()
                                }
                            } else {
                                // Any other link in mode 1 returns without publishing. The return
                                // ends onReceive, and the catch is not involved.
                                return
                            }
                        }

                        2 -> {
                            // 这里用终端原始数据
                            if (linkType == LinkType.RC2) {
                                // The RC2 link is marked connected on any mode-2 RC2 report,
                                // before the "^DAPRI:" check. It is never reset to false on this
                                // path.
                                status.connected = true
                                // 处理RC2数据
                                if (temp.contains("^DAPRI:", ignoreCase = true)) {
                                    // In H30 mode 2, the A/B index is read from the second field,
                                    // after the address field, as in H30 mode 1. H20 mode 2 also
                                    // reads it from the second field after stripping spaces.
                                    val tempS =
                                        temp.split(":")[1].trim().split(",").toTypedArray()
                                    // The index selects which side (1 gives the A keys, 2 gives
                                    // the B keys) the signal values are written to. Any other
                                    // value, including an unparseable 0, returns without writing
                                    // the signal values or publishing.
                                    val index = parseQuotedInt(tempS[1])

                                    // 拼接json
                                    status.sysInfo.put("cmd", "DRPRI")
                                    // sysInfo persists across calls. An index-1 report only stores
                                    // the A values, and the next index-2 report stores the B
                                    // values and publishes both. If B arrives first, the output
                                    // holds only B keys plus any stale A keys.
                                    when (index) {
                                        1 -> {
                                            status.sysInfo.put(
                                                "RSSI_A",
                                                parseQuotedInt(tempS[3])
                                            )
                                            status.sysInfo.put(
                                                "RSRP_A",
                                                parseQuotedInt(tempS[5])
                                            )
                                            status.sysInfo.put(
                                                "RSRQ_A",
                                                parseQuotedInt(tempS[6])
                                            )
                                            status.sysInfo.put(
                                                "SNR_A",
                                                parseQuotedInt(tempS[7])
                                            )
                                            status.sysInfo.put(
                                                "TX_POWER_A",
                                                parseQuotedInt(tempS[9])
                                            )
                                            status.sysInfo.put("MCS_A", parseQuotedInt(tempS[13]))
                                        }

                                        2 -> {
                                            status.sysInfo.put(
                                                "RSSI_B",
                                                parseQuotedInt(tempS[3])
                                            )
                                            status.sysInfo.put(
                                                "RSRP_B",
                                                parseQuotedInt(tempS[5])
                                            )
                                            status.sysInfo.put(
                                                "RSRQ_B",
                                                parseQuotedInt(tempS[6])
                                            )
                                            status.sysInfo.put(
                                                "SNR_B",
                                                parseQuotedInt(tempS[7])
                                            )
                                            status.sysInfo.put(
                                                "TX_POWER_B",
                                                parseQuotedInt(tempS[9])
                                            )
                                            status.sysInfo.put(
                                                "MCS_B",
                                                parseQuotedInt(tempS[13])
                                            )

                                            // 收到 B 路数据后统一发送
                                            setReceiveData(status.toJsonString().toByteArray())
                                            // Publishing happens only here in mode 2, so a stream
                                            // of index-1 reports alone never updates receiveData.
                                            notifySuccess()
                                        }

                                        else -> return
                                    }
                                }

                            } else {
                                return
                            }
                        }

                        else -> {
                            // The JSON path runs only when both braces are present. The raw text
                            // is parsed whole, so surrounding non-JSON text makes the JSONObject
                            // constructor throw into the catch.
                            if (raw.contains("{") && raw.contains("}")) {
                                val json = JSONObject(raw)
                                // Kotlin's String.toBoolean is true only for "true" in any letter
                                // case, so any other connect text publishes "0". Here rcSignal is
                                // published unscaled, unlike the H20 and H16 paths.
                                val connect = json.getString("connect").toBoolean()
                                val rcSignal = json.getInt("rcSignal")
                                if (connect) {
                                    setReceiveData(rcSignal.toString().toByteArray())
                                    notifySuccess()
                                } else {
                                    setReceiveData("0".toByteArray())
                                    notifySuccess()
                                }
                            }
                        }
                    }
                }

                // H20 covers only modes 0, 1 and 2. It has no fallback branch, so other mode
                // values publish nothing.
                DeviceType.H20 -> {
                    Logger.getDefault().logWarn("处理H20信号质量")
                    val raw = String(receiveData)
                    when (mode) {
                        0 -> {
                             if (raw.contains("{") && raw.contains("}")) {
                                 val json = JSONObject(raw)
                                 val connect = json.getString("connect").toBoolean()
                                 val rcSignal = json.getInt("rcSignal")
                                 if (connect) {
                                     // The absolute rcSignal is passed to MathUtils.scaledRatio
                                     // with the configured H20 bounds and 0.5f. The result is
                                     // inverted into a percentage: if scaledRatio returns 0.25f,
                                     // then 100 - 25 = 75 is published.
                                     val temp =
                                         MathUtils.scaledRatio(
                                             abs(rcSignal),
                                             AppConfig.getSignalLow(),
                                             AppConfig.getSignalHigh(),
                                             0.5f
                                         )
                                     // toInt truncates, so a ratio of 0.337f gives 100 - 33.7 =
                                     // 66.3, which is published as "66".
                                     setReceiveData(((100.0f - temp * 100.0f).toInt().toString())
                                         .toByteArray())
                                     notifySuccess()
                                 } else {
                                     setReceiveData("0".toByteArray())
                                     notifySuccess()
                                 }
                            }
                        }

                        // Unlike H30, H20 removes every space and only the "^DAPRI:" marker
                        // itself. Any text before the marker stays attached to field 0.
                        1 -> {
                            // 这里用终端原始数据
                            if (linkType == LinkType.RC2) {
                                // 处理RC2数据
                                if (raw.contains("^DAPRI:", ignoreCase = true)) {
                                    val temp = raw.replace(
                                        " ",
                                        ""
                                    ).replace("^DAPRI:", "", true)
                                    val tempS =
                                        temp.split(",").toTypedArray()
                                    // Same address layout as H30 mode 1: field 0 needs at least 16
                                    // dot-separated parts. The H20 RC2 payload has no rsrq, and
                                    // its rssi comes from field 3 instead of field 2.
                                    val ips =
                                        tempS[0].split(".").toTypedArray()

                                    // 拼接json
                                    val tempJSON = JSONObject()
                                    tempJSON.put("cmd", "DAPRI")
                                    tempJSON.put(
                                        "ip",
                                        (parseQuotedInt(ips[12]).toString() + "." +
                                                parseQuotedInt(ips[13]).toString() + "." +
                                                parseQuotedInt(ips[14]).toString() + "." +
                                                parseQuotedInt(ips[15]).toString()
                                                )
                                    )
                                    tempJSON.put("index", parseQuotedInt(tempS[1]))
                                    tempJSON.put("rssi", parseQuotedInt(tempS[3]))
                                    tempJSON.put("rsrp", parseQuotedInt(tempS[5]))
                                    tempJSON.put("snr", parseQuotedInt(tempS[7]))
                                    tempJSON.put("tx_power", parseQuotedInt(tempS[9]))
                                    tempJSON.put("mcs", parseQuotedInt(tempS[13]))

                                    setReceiveData(tempJSON.toString().toByteArray())
                                    notifySuccess()
                                }

                            } else if (linkType == LinkType.AIRLINK_SKY) {
                                // 处理AIRLINK_SKY数据
                                if (raw.contains("^DRPRI:", ignoreCase = true)) {
                                    // For AIRLINK_SKY every field index is one higher than in the
                                    // H30 SKY2 layout, and the highest read is field 14, so at
                                    // least 15 fields are needed.
                                    val temp = raw.replace(
                                        " ",
                                        ""
                                    ).replace("^DRPRI:", "", true)
                                    val tempS =
                                        temp.split(",").toTypedArray()

                                    // 拼接json
                                    val tempJSON = JSONObject()
                                    tempJSON.put("cmd", "DRPRI")
                                    tempJSON.put("index", parseQuotedInt(tempS[0]))
                                    tempJSON.put("rssi", parseQuotedInt(tempS[4]))
                                    tempJSON.put("rsrp", parseQuotedInt(tempS[6]))
                                    tempJSON.put("snr", parseQuotedInt(tempS[8]))
                                    tempJSON.put("tx_power", parseQuotedInt(tempS[10]))
                                    tempJSON.put("mcs", parseQuotedInt(tempS[14]))

                                    setReceiveData(tempJSON.toString().toByteArray())
                                    notifySuccess()
                                }
                            } else {
                                return
                            }
                        }

                        2 -> {
                            // 这里用终端原始数据
                            if (linkType == LinkType.RC2) {
                                // 处理RC2数据
                                if (raw.contains("^DAPRI:", ignoreCase = true)) {
                                    // This uses the same space-stripping as mode 1, so the field
                                    // indices match the H20 mode-1 RC2 layout rather than the H30
                                    // mode-2 one.
                                    val temp = raw.replace(
                                        " ",
                                        ""
                                    ).replace("^DAPRI:", "", true)
                                    val tempS =
                                        temp.split(",").toTypedArray()

                                    // This uses the same A/B scheme as H30 mode 2, with values
                                    // kept in the shared sysInfo and published only when index 2
                                    // arrives. Here status.connected is not set by this branch.
                                    val index = parseQuotedInt(tempS[1])

                                    // 拼接json
                                    status.sysInfo.put("cmd", "DRPRI")
                                    when (index) {
                                        1 -> {
                                            status.sysInfo.put(
                                                "RSSI_A",
                                                parseQuotedInt(tempS[3])
                                            )
                                            status.sysInfo.put(
                                                "RSRP_A",
                                                parseQuotedInt(tempS[5])
                                            )
                                            status.sysInfo.put(
                                                "SNR_A",
                                                parseQuotedInt(tempS[7])
                                            )
                                            status.sysInfo.put(
                                                "TX_POWER_A",
                                                parseQuotedInt(tempS[9])
                                            )
                                            status.sysInfo.put(
                                                "MCS_A",
                                                parseQuotedInt(tempS[13])
                                            )
                                        }

                                        2 -> {
                                            status.sysInfo.put(
                                                "RSSI_B",
                                                parseQuotedInt(tempS[3])
                                            )
                                            status.sysInfo.put(
                                                "RSRP_B",
                                                parseQuotedInt(tempS[5])
                                            )
                                            status.sysInfo.put(
                                                "SNR_B",
                                                parseQuotedInt(tempS[7])
                                            )
                                            status.sysInfo.put(
                                                "TX_POWER_B",
                                                parseQuotedInt(tempS[9])
                                            )
                                            status.sysInfo.put(
                                                "MCS_B",
                                                parseQuotedInt(tempS[13])
                                            )

                                            // 收到 B 路数据后统一发送
                                            setReceiveData(status.toJsonString().toByteArray())
                                            notifySuccess()
                                        }

                                        else -> return
                                    }
                                }

                            } else {
                                return
                            }
                        }
                    }
                }

                // H16 reports arrive as a CommandCodec command. Only "onControllerSignalChanged"
                // is handled, and its first argument is a JSON string.
                DeviceType.H16 -> {
                    Logger.getDefault().logWarn("处理H16信号质量")
                    val tempCmd = CommandCodec.parse(receiveData)
                    if (tempCmd.command == "onControllerSignalChanged") {
                        when (mode) {
                            1 -> {
                                // Mode 1 forwards the argument text unchanged, without parsing it.
                                setReceiveData(tempCmd.args[0].toByteArray())
                                notifySuccess()
                            }

                            2 -> {
                                // Mode 2 replaces sysInfo with the parsed argument. Any A/B or
                                // H12Pro keys stored by earlier reports are dropped, rather than
                                // merged as in the other mode-2 paths.
                                val json = JSONObject(tempCmd.args[0])
                                val connect = json.getString("connect").toBoolean()

                                status.connected = connect
                                status.sysInfo = json

                                setReceiveData(status.toJsonString().toByteArray())
                                notifySuccess()
                            }

                            else -> {
                                // Every mode other than 1 and 2 converts rcSignal into a
                                // percentage using the H16-specific bounds and a factor of 1.0f.
                                val json = JSONObject(tempCmd.args[0])
                                val connect = json.getString("connect").toBoolean()
                                val rcSignal = json.getInt("rcSignal")
                                if (connect) {
                                    val temp =
                                        MathUtils.scaledRatio(
                                            abs(rcSignal),
                                            AppConfig.getSignalLowH16(),
                                            AppConfig.getSignalHighH16(),
                                            1.0f
                                        )
                                    // The same inversion as H20: a ratio of 0.6f publishes 100 -
                                    // 60 = "40".
                                    setReceiveData(
                                        ((100 - (temp * 100)).toInt().toString())
                                            .toByteArray())
                                    notifySuccess()
                                } else {
                                    setReceiveData("0".toByteArray())
                                    notifySuccess()
                                }
                            }
                        }
                    }
                }

                // H12Pro reports may carry text around the JSON, so only the span from the first
                // "{" to the last "}" is parsed.
                DeviceType.H12Pro -> {
                    Logger.getDefault().logWarn("处理H12Pro信号质量")
                    if (temp.contains("{") && temp.contains("}")) {
                        // If the last "}" comes before the first "{", substring throws, and the
                        // error is logged by the catch.
                        val temp0 = temp.substring(
                            temp.indexOf("{"),
                            temp.lastIndexOf("}") + 1
                        )
                        val json = JSONObject(temp0)
                        // Objects without a SYS_INFO key publish nothing in any mode.
                        if (json.has("SYS_INFO")) {
                            when (mode) {
                                1 -> {
                                    // 发送完整JSON数据
                                    setReceiveData(json.toString().toByteArray())
                                    notifySuccess()
                                }

                                2 -> {
                                    // Mode 2 publishes only when SYS_INFO has CONNECT. Each
                                    // SYS_INFO key is copied into the shared sysInfo, so keys from
                                    // earlier reports stay unless overwritten.
                                    val jsonTemp1 = json.getJSONObject("SYS_INFO")
                                    if (jsonTemp1.has("CONNECT")) {
                                        status.connected = jsonTemp1.getBoolean("CONNECT")

                                        // 遍历
                                        val temp = jsonTemp1.keys()
                                        while (temp.hasNext()) {
                                            val key = temp.next()

                                            if (key == "Latency") {
                                                // Latency is truncated to Int and then divided by
                                                // 100 with integer division: 1234.9 becomes 1234,
                                                // which becomes 12.
                                                val tempLatency =
                                                    jsonTemp1.getDouble(key).toInt() / 100
                                                status.sysInfo.put(key, tempLatency)
                                            } else {
                                                // Every value other than Latency is stored as its
                                                // string form, so numbers and booleans appear as
                                                // strings in the output.
                                                status.sysInfo.put(key, jsonTemp1.getString(key))
                                            }
                                        }

                                        setReceiveData(status.toJsonString().toByteArray())
                                        notifySuccess()
                                    }
                                }

                                else -> {
                                    // The percentage path needs CONNECT. When it is true, RSSI,
                                    // SNR_A, SNR_B, NOISE, RxRate and Latency must all be present,
                                    // or a getter throws into the catch.
                                    val jsonTemp1 = json.getJSONObject("SYS_INFO")
                                    if (jsonTemp1.has("CONNECT")) {
                                        val connect = jsonTemp1.getBoolean("CONNECT")
                                        if (connect) {
                                            val rssi = jsonTemp1.getInt("RSSI")
                                            val snr0 = jsonTemp1.getInt("SNR_A")
                                            val snr1 = jsonTemp1.getInt("SNR_B")
                                            val noise = jsonTemp1.getInt("NOISE")
                                            val rxRate = jsonTemp1.getString("RxRate")
                                            val latency = jsonTemp1.getDouble("Latency").toInt()
                                            if (jsonTemp1.has("Quality")) {
                                                // The mapped latency is passed to MathUtils.clampInt
                                                // with bounds 20 and 120, and 20 is subtracted,
                                                // giving a latency value that is then inverted into
                                                // a score.
                                                val newLaten = MathUtils.clampInt(
                                                    latencyMapper.map(
                                                        latency
                                                    ), 20, 120
                                                ) - 20
                                                // With newLaten = 30, the score is 30 / 100f * 100 =
                                                // 30.0, giving 100 - 30 = 70.
                                                val tempLatency =
                                                    (100 - (newLaten / 100f * 100).toInt())
                                                // This is an equal blend of the mapped Quality and
                                                // the latency score. If the mapped Quality is 80 and
                                                // tempLatency is 70: 80*50 + 70*50 = 7500, and 7500
                                                // / 100 = 75.
                                                var tempQuality = (qualityMapper.map(
                                                    jsonTemp1.getInt("Quality")
                                                ) * 50
                                                        + tempLatency * 50)
                                                tempQuality /= 100
                                                setReceiveData(
                                                    tempQuality.toString().toByteArray())
                                                notifySuccess()
                                            } else {
                                                val newLaten = MathUtils.clampInt(
                                                    latencyMapper.map(
                                                        latency
                                                    ), 20, 120
                                                ) - 20
                                                val tempLatency =
                                                    (100 - (newLaten / 100f * 100).toInt())
                                                // The fallback score uses integer division, which
                                                // truncates toward zero. For example, SNR_A 20 and
                                                // SNR_B 25 give 22.
                                                val snrS = (snr0 + snr1) / 2
                                                // Continuing the example with RSSI -50 and NOISE
                                                // -90: 66 - (-10) + (-18) = 58.
                                                var tempQuality =
                                                    (snrS * 3 - (rssi / 5) + (noise / 5))
                                                if (tempQuality > 100) {
                                                    tempQuality = 100
                                                }
                                                // The upper bound caps the score at 100, while any
                                                // score below 20 is set to 10, so a result of 15
                                                // becomes 10.
                                                if (tempQuality < 20) {
                                                    tempQuality = 10
                                                }
                                                tempQuality = qualityMapper.map(tempQuality)
                                                // The score is mapped through qualityMapper and then
                                                // blended with the latency score 50/50, the same way
                                                // as the Quality branch.
                                                tempQuality = ((tempQuality * 50
                                                        + tempLatency * 50)) / 100
                                                setReceiveData(
                                                    tempQuality.toString().toByteArray())
                                                notifySuccess()
                                            }
                                        } else {
                                            setReceiveData("0".toByteArray())
                                            notifySuccess()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // All three G-series types share one handler. Only a "CMD_AIRLINK_1V1INFO" command
                // is handled, and its JSON is the second argument.
                DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                    Logger.getDefault().logWarn("处理G12信号质量")
                    val conn = DeviceManager.getConnection()
                    // When the connection is not an RcConnection, or the chain yields null, AP
                    // mode is assumed, and ap_snr is read instead of dev_snr.
                    val isAP = (conn as? RcConnection)?.airlinkModule?.isApMode ?: true
                    val cmd = CommandCodec.parse(receiveData)
                    if (cmd.command == "CMD_AIRLINK_1V1INFO") {
                        // dev_connect must be present and boolean, or getBoolean throws and
                        // nothing is published.
                        val json = JSONObject(cmd.args[1])
                        val connect = json.getBoolean("dev_connect")

                        // 计算信号
                        var signal = 0
                        if (connect) {
                            // SNR
                            var tempSNR = if (isAP) {
                                json.getInt("ap_snr")
                            } else {
                                json.getInt("dev_snr")
                            }
                            // SNR values outside 0..100 are treated as 0, which lands in the
                            // index-0 case below.
                            if (tempSNR < 0 || tempSNR > 100) {
                                tempSNR = 0
                            }

                            // These are eight ascending SNR breakpoints, and index 7 is the top
                            // one.
                            val thresholds = intArrayOf(0, 2, 4, 7, 9, 12, 14, 18)
                            val maxIndex = 7

                            // An SNR of 18 or more maps the full value 100. Lower values are
                            // bucketed by the first threshold that is at least the SNR.
                            signal = if (tempSNR >= thresholds[maxIndex]) {
                                snrMapper.map(100)
                            } else {
                                var index = -1
                                for (i in thresholds.indices) {
                                    if (thresholds[i] >= tempSNR) {
                                        index = i
                                        break
                                    }
                                }

                                // Index 0 is reached only for an SNR of exactly 0, because 0 is
                                // the first threshold.
                                if (index == 0) {
                                    snrMapper.map(0)
                                } else {
                                    // 映射
                                    val outMin = 0.0
                                    val outMax = 100.0
                                    val levels = thresholds.size
                                    // Each level spans 100 / 8 = 12.5 output points.
                                    var tempS = ((outMax - outMin) / levels)
                                    val i = index - 1
                                    val lower = thresholds[i]
                                    val upper = thresholds[index]
                                    // This interpolates linearly inside the bucket. For SNR 8 the
                                    // index is 4 (threshold 9), with lower 7 and upper 9: (8-7)/2
                                    // * 12.5 + 3*12.5 = 43.75. The highest interpolated value, for
                                    // SNR 17, is 3/4*12.5 + 75 = 84.375.
                                    tempS =
                                        (MathUtils.clampInt(
                                            tempSNR,
                                            lower,
                                            upper
                                        ) - lower) / (upper - lower)
                                            .toFloat() * tempS + i * tempS

                                    // toInt truncates before mapping, so 43.75 is passed to the
                                    // mapper as 43.
                                    snrMapper.map(tempS.toInt())
                                }
                            }
                        }
                        // The computed signal is written back into the parsed object, and it stays
                        // 0 when disconnected.
                        json.put("signal", signal)
                        when (mode) {
                            1 -> {
                                // 发送附带 signal 的系统信息数据
                                setReceiveData(json.toString().toByteArray())
                            }

                            2 -> {
                                status.connected = connect
                                // The JSON is parsed again from the argument, so sysInfo does not
                                // contain the "signal" key added above, and it replaces any
                                // earlier sysInfo wholesale.
                                status.sysInfo = JSONObject(cmd.args[1])

                                setReceiveData(status.toJsonString().toByteArray())
                            }

                            else -> {
                                // 发送处理后的信号数值
                                setReceiveData(signal.toString().toByteArray())
                            }
                        }

                        // One notification per handled command covers all three modes, unlike the
                        // other branches that notify inside each case.
                        notifySuccess()
                    }
                }

                else -> {
                    // Device types not listed above are only logged, and receiveData is left
                    // unchanged.
                    Logger.getDefault().logWarn("未处理信号质量")
                }
            }
        } catch (e: Exception) {
            // This catches every parse, key or index error from the branches above. Because the
            // failure happens before setReceiveData, the previous payload stays in place and no
            // success is notified.
            Logger.getDefault().logWarn("处理遥控器信号出错：$e")
        }
    }

    // ===== 工具方法 =====

    /**
     * 安全字符串转Int（去引号），失败返回0
     */
    private fun parseQuotedInt(temp: String): Int {
        // Every double quote is removed before parsing, so "\"-85\"" gives -85. Empty text, spaces
        // or any non-integer gives 0, because toIntOrNull does not trim.
        val safe = temp.replace("\"", "").toIntOrNull()
        return safe ?: 0
    }

    /**
     * 统一的连接状态对象，负责输出最终 JSON 字符串
     */
    private class LinkStatus {
        /**
         * Set to true by the H30 RC2 mode-2 path and by the connect or CONNECT values in the H16,
         * H12Pro and G-series mode-2 paths. The value is kept between calls.
         */
        var connected: Boolean = false
        /**
         * Starts from RCSDKUtils and is overwritten from DeviceManager at the start of every
         * onReceive.
         */
        var deviceType: DeviceType = RCSDKUtils.getDeviceType()
        /**
         * This object is shared by all mode-2 paths. Some paths add keys to it while others
         * replace it, so its contents depend on the order of earlier reports.
         */
        var sysInfo: JSONObject = JSONObject()

        /**
         * Wraps the state in a root object with CONNECT, DEVICE_TYPE and SYS_INFO, and serialises
         * it freshly on each call.
         */
        fun toJsonString(): String {
            val root = JSONObject()
            root.put("CONNECT", connected)
            root.put("DEVICE_TYPE", deviceType.toString())
            root.put("SYS_INFO", sysInfo)
            return root.toString()
        }
    }
}
