/*
 * Declares a fixed table of typed key descriptors for an air-link device family. Each one is built
 * once through KeyInfo.Builder.build from a capability builder, a string name, a codec instance
 * and a handler class, plus optional key ids, queue mode and a multiline flag. Because they are
 * properties of a Kotlin object, all descriptors are created together when the object is first
 * accessed and are then shared by every caller. Capabilities come either from
 * CommonHelpers.buildKeyInfo(true, true) or from a fresh builder with one of canGet, canSet,
 * canListen or canAction enabled. Many entries come in RC/Sky pairs that differ only in name, a
 * codec flag and sometimes key id.
 */
package com.galbedex.rcsdk.key

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.airlink.BandCodec
import com.galbedex.rcsdk.airlink.BandwidthCodec
import com.galbedex.rcsdk.airlink.ChanCodec
import com.galbedex.rcsdk.airlink.ChanInfoCodec
import com.galbedex.rcsdk.airlink.ChanModeCodec
import com.galbedex.rcsdk.airlink.ChanResultCodec
import com.galbedex.rcsdk.airlink.DeviceInfoCodec
import com.galbedex.rcsdk.airlink.FrameChangeCodec
import com.galbedex.rcsdk.airlink.FrameInfoCodec
import com.galbedex.rcsdk.airlink.H20UartCodec
import com.galbedex.rcsdk.airlink.H30BandCommand
import com.galbedex.rcsdk.airlink.H30UartBaudRateCommand
import com.galbedex.rcsdk.airlink.IntegerCodec
import com.galbedex.rcsdk.airlink.LostSBUSCommand
import com.galbedex.rcsdk.airlink.MacCodec
import com.galbedex.rcsdk.airlink.ModemFunctionCommand
import com.galbedex.rcsdk.airlink.PowerAutoCodec
import com.galbedex.rcsdk.airlink.PowerCodec
import com.galbedex.rcsdk.airlink.ReRxCountCodec
import com.galbedex.rcsdk.airlink.RebootCommand
import com.galbedex.rcsdk.airlink.ReceiverOptionsCommand
import com.galbedex.rcsdk.airlink.RfEnableCodec
import com.galbedex.rcsdk.airlink.SetAutoDurationCommand
import com.galbedex.rcsdk.airlink.AutoMcsCommand
import com.galbedex.rcsdk.airlink.GetBandInfoCommand
import com.galbedex.rcsdk.airlink.SetBandModeCommand
import com.galbedex.rcsdk.airlink.StringCodec
import com.galbedex.rcsdk.airlink.UartBaudRateCodec
import com.galbedex.rcsdk.airlink.UartBaudRateIdCodec
import com.galbedex.rcsdk.codec3.StringCommandCodec
import com.galbedex.rcsdk.common.airlink.BandValue
import com.galbedex.rcsdk.common.airlink.Bandwidth
import com.galbedex.rcsdk.common.airlink.ChanInfo
import com.galbedex.rcsdk.common.airlink.GetBandInfo
import com.galbedex.rcsdk.common.airlink.GetChanResult
import com.galbedex.rcsdk.common.airlink.H20UartBaudRate
import com.galbedex.rcsdk.common.airlink.H30Band
import com.galbedex.rcsdk.common.airlink.H30UartBaudRate
import com.galbedex.rcsdk.common.airlink.LostSBUSValues
import com.galbedex.rcsdk.common.airlink.ReceiverOptions
import com.galbedex.rcsdk.common.airlink.SetAutoAndDuration
import com.galbedex.rcsdk.common.airlink.UartBaudRate
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.link2.AirlinkRcSignalLink
import com.galbedex.rcsdk.link2.AirlinkSkyLink
import com.galbedex.rcsdk.link2.DeviceHandler
import com.galbedex.rcsdk.link2.Rc2SignalLink
import com.galbedex.rcsdk.link2.SignalReporter
import com.galbedex.rcsdk.link2.SlowRcHandler
import com.galbedex.rcsdk.link2.UartBaudrateHandler

/**
 * Holds no mutable state, and its properties initialize in declaration order on first access.
 * Because of that, an exception from any codec constructor here fails loading of the whole object,
 * not just one key. Every string name below is distinct, so a new key needs a fresh one.
 */
object AirLinkKey {
    /**
     * UartBaudRateCodec is given index 1 and routed to DeviceHandler under key id "1".
     * QueueMode.Default is passed explicitly here.
     */
    val keyUart0BaudRate: KeyInfo<UartBaudRate> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyUart0BaudRate",
            UartBaudRateCodec(1),
            DeviceHandler::class.java,
            keyIds = arrayOf("1"),
            requestQueue = KeyInfo.QueueMode.Default
        )

    /**
     * Shares the helper capabilities, DeviceHandler and key id "1" with the baud-rate key above
     * but uses LostSBUSCommand. No queue mode is passed, so whatever build uses by default
     * applies.
     */
    val keyLostSBUSValues: KeyInfo<LostSBUSValues> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyLostSBUSValues",
            LostSBUSCommand(),
            DeviceHandler::class.java,
            keyIds = arrayOf("1")
        )

    /**
     * Its builder enables only listening. The value is decoded with IntegerCodec and routed to
     * SignalReporter with no key id given.
     */
    val keySignalQuality: KeyInfo<Int> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canListen(true),
            "AirLinkKey_KeySignalQuality",
            IntegerCodec(),
            SignalReporter::class.java
        )
    /**
     * Typed Int but decoded by FrameInfoCodec rather than IntegerCodec, so that codec alone
     * decides how the number is produced. It is get-only and queued by key id only.
     */
    val keyH12SignalQuality: KeyInfo<Int> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canGet(true),
            "AirLinkKey_KeyH12SignalQuality",
            FrameInfoCodec(),
            SlowRcHandler::class.java,
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Shares SlowRcHandler and QueueMode.OnlyKeyId with the H12 signal key above, using the helper
     * builder for its capabilities.
     */
    val keyReceiverOptions: KeyInfo<ReceiverOptions> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyReceiverOptions",
            ReceiverOptionsCommand(),
            SlowRcHandler::class.java,
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    //H16串口波特率
    val keyH16Uart0BaudRate: KeyInfo<UartBaudRate> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyH16Uart0BaudRate",
            UartBaudRateIdCodec(1),
            UartBaudrateHandler::class.java,
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Pairs with the H16 Uart0 key: UartBaudRateIdCodec gets 2 here and 1 there, and both go to
     * UartBaudrateHandler with no key ids. Apart from the name, that argument is the only
     * difference between the two.
     */
    val keyH16Uart1BaudRate: KeyInfo<UartBaudRate> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyH16Uart1BaudRate",
            UartBaudRateIdCodec(2),
            UartBaudrateHandler::class.java,
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )
    /**
     * The only key here with isMultilineStar set. It listens on AirlinkRcSignalLink under key id
     * "0", while the raw H16 string key below uses key id "1" on the same link.
     */
    val keyH16SignalQuality: KeyInfo<Int> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canListen(true),
            "AirLinkKey_KeyH16SignalQuality",
            IntegerCodec(),
            AirlinkRcSignalLink::class.java,
            keyIds = arrayOf("0"),
            isMultilineStar = true
        )
    /**
     * String form of the H16 signal, decoded by StringCodec. It shares AirlinkRcSignalLink with
     * the integer key and is told apart by key id "1".
     */
    val keyH16RawSignalQuality: KeyInfo<String> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canListen(true),
            "AirLinkKey_KeyH16RawSignalQuality",
            StringCodec(),
            AirlinkRcSignalLink::class.java,
            keyIds = arrayOf("1")
        )

    //H30
    val keyH30SignalQuality: KeyInfo<Int> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canListen(true),
            "AirLinkKey_KeyH30SignalQuality",
            IntegerCodec(),
            Rc2SignalLink::class.java
        )
    /**
     * The only key routed to AirlinkSkyLink. It passes neither key ids nor a queue mode.
     */
    val keyH30UartBaudRate: KeyInfo<H30UartBaudRate> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyH30UartBaudRate",
            H30UartBaudRateCommand(),
            AirlinkSkyLink::class.java
        )
    /**
     * This key and the CFUN key below both go to DeviceHandler under key id "0" with helper
     * capabilities; they differ only in name, command codec and value type.
     */
    val keyH30Band: KeyInfo<H30Band> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyH30Band",
            H30BandCommand(),
            DeviceHandler::class.java,
            keyIds = arrayOf("0")
        )

    /**
     * Boolean value, with its encoding into a request left entirely to ModemFunctionCommand.
     */
    val keyH30CFUN: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyH30CFUN",
            ModemFunctionCommand(),
            DeviceHandler::class.java,
            keyIds = arrayOf("0")
        )

    //H20
    val keyH20Uart0BaudRate: KeyInfo<H20UartBaudRate> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyH20Uart0BaudRate",
            H20UartCodec(1),
            DeviceHandler::class.java,
            keyIds = arrayOf("1")
        )

    /**
     * The codec index does not follow the digit in the name: this Uart1 key passes 0 to
     * H20UartCodec, while the Uart0 key passes 1.
     */
    val keyH20Uart1BaudRate: KeyInfo<H20UartBaudRate> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyH20Uart1BaudRate",
            H20UartCodec(0),
            DeviceHandler::class.java,
            keyIds = arrayOf("1")
        )
    /**
     * Same handler and capabilities as the H20 baud keys, but key id "0" instead of "1".
     */
    val keyH20Bandwidth: KeyInfo<Bandwidth> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyH20Bandwidth",
            BandwidthCodec(),
            DeviceHandler::class.java,
            keyIds = arrayOf("0")
        )

    /**
     * One of two string keys on SignalReporter: this one uses key id "1" and the next uses "2",
     * while the integer signal key on the same handler sets no key id.
     */
    val keyRawSignalQuality: KeyInfo<String> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canListen(true),
            "AirLinkKey_KeyRawSignalQuality",
            StringCodec(),
            SignalReporter::class.java,
            keyIds = arrayOf("1")
        )

    /**
     * Second raw string channel on SignalReporter; only its name and key id "2" set it apart from
     * the previous key.
     */
    val keyRawSignalQuality2: KeyInfo<String> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canListen(true),
            "AirLinkKey_KeyRawSignalQuality2",
            StringCodec(),
            SignalReporter::class.java,
            keyIds = arrayOf("2")
        )

    //G12共用
    val keyG12RCScanChanInfo: KeyInfo<ChanInfo> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canGet(true),
            "AirLinkKey_KeyG12RCScanChanInfo",
            codec = ChanInfoCodec(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Differs from the RC scan key only in name and the ChanInfoCodec flag, true here and false
     * there. Flag sense varies by codec: ChanModeCodec, ChanCodec, SetBandModeCommand, BandCodec
     * and GetBandInfoCommand take true on the RC key, while ChanInfoCodec, PowerAutoCodec,
     * PowerCodec, ReRxCountCodec, FrameChangeCodec and RebootCommand take false there. Check the
     * codec before flipping a flag.
     */
    val keyG12SkyScanChanInfo: KeyInfo<ChanInfo> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canGet(true),
            "AirLinkKey_KeyG12SKYScanChanInfo",
            codec = ChanInfoCodec(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Get-only channel query with no RC/Sky variant; ChanResultCodec takes no flag.
     */
    val keyG12GetChan: KeyInfo<GetChanResult> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canGet(true),
            "AirLinkKey_KeyG12GetChan",
            codec = ChanResultCodec(),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Set-only; the Boolean is handed to ChanModeCodec(true), and that flag is what separates it
     * from the Sky key below.
     */
    val keyG12RCSetChanAutoMode: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeyG12SetRCChanMode",
            codec = ChanModeCodec(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Sky counterpart with ChanModeCodec(false); both write through DeviceHandler under key id
     * "0".
     */
    val keyG12SkySetChanAutoMode: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeyG12SetSKYChanMode",
            codec = ChanModeCodec(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Set-only Int for the RC side, encoded by ChanCodec(true).
     */
    val keyG12RCSetChan: KeyInfo<Int> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeyG12SetRCChan",
            codec = ChanCodec(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Sky counterpart using ChanCodec(false), with the same handler, key id and queue mode.
     */
    val keyG12SkySetChan: KeyInfo<Int> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeyG12SetSKYChan",
            codec = ChanCodec(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Unlike the set-only channel keys, the power keys take CommonHelpers.buildKeyInfo(true, true)
     * rather than a single-capability builder. The RC side passes false to PowerAutoCodec.
     */
    val keyG12RCPowerAuto: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyG12RCPowerAuto",
            codec = PowerAutoCodec(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Sky variant, with PowerAutoCodec(true).
     */
    val keyG12SkyPowerAuto: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyG12SKYPowerAuto",
            codec = PowerAutoCodec(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Int power level through PowerCodec(false), with the same capability builder and routing as
     * the auto-power keys.
     */
    val keyG12RCPower: KeyInfo<Int> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyG12RCPower",
            codec = PowerCodec(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Sky power level, with PowerCodec(true).
     */
    val keyG12SkyPower: KeyInfo<Int> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyG12SKYPower",
            codec = PowerCodec(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Named for a re-TX count but encoded by ReRxCountCodec. It is set-only, and the RC side
     * passes false.
     */
    val keyRCSetReTxCount: KeyInfo<Int> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeyRCSetReTxCount",
            codec = ReRxCountCodec(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Sky re-TX count, with ReRxCountCodec(true).
     */
    val keySkySetReTxCount: KeyInfo<Int> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeySkySetReTxCount",
            codec = ReRxCountCodec(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Set-only Boolean mode written through FrameChangeCodec(false).
     */
    val keyRCSetEqualBandwidthMode: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeyRCSetEqualBandwidthMode",
            codec = FrameChangeCodec(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Sky counterpart, with FrameChangeCodec(true).
     */
    val keySkySetEqualBandwidthMode: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeySkySetEqualBandwidthMode",
            codec = FrameChangeCodec(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Carries no RC/Sky flag: AutoMcsCommand takes no argument, and this key uses the helper
     * builder, unlike the set-only duration key below.
     */
    val keySetAutoMCS: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeySetAutoMCS",
            codec = AutoMcsCommand(),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * The property name says Sky but the string name does not. SetAutoDurationCommand gets true,
     * and the written value is a SetAutoAndDuration object.
     */
    val keySkySetAutoMCSDuration: KeyInfo<SetAutoAndDuration> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeySetAutoMCSDuration",
            codec = SetAutoDurationCommand(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )


    //G12 band
    val keyRCSetBandAutoMode: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeyRCSetBandAutoMode",
            codec = SetBandModeCommand(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Sky counterpart of the band auto-mode key with SetBandModeCommand(false), where the RC key
     * passes true.
     */
    val keySkySetBandAutoMode: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeySkySetBandAutoMode",
            codec = SetBandModeCommand(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Set-only key that writes a BandValue through BandCodec(true); band data is read through the
     * separate GetBandInfo keys.
     */
    val keyRCSetBand: KeyInfo<BandValue> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeyRCSetBand",
            codec = BandCodec(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )


    /**
     * Sky band write, with BandCodec(false).
     */
    val keySkySetBand: KeyInfo<BandValue> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeySkySetBand",
            codec = BandCodec(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )


    /**
     * Get-only key returning GetBandInfo, decoded by GetBandInfoCommand(true).
     */
    val keyRCGetBandInfo: KeyInfo<GetBandInfo> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canGet(true),
            "AirLinkKey_KeyRCGetBandInfo",
            codec = GetBandInfoCommand(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )


    /**
     * Sky band info, with GetBandInfoCommand(false).
     */
    val keySkyGetBandInfo: KeyInfo<GetBandInfo> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canGet(true),
            "AirLinkKey_KeySkyGetBandInfo",
            codec = GetBandInfoCommand(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )


    //device
    val keyRCVersion: KeyInfo<String> = KeyInfo.Builder.build(
        KeyInfo.Builder<Any?>().canGet(true),
        "AirLinkKey_KeyRCVersion",
        codec = DeviceInfoCodec(0),
        DeviceHandler::class.java,
        keyIds = arrayOf("0"),
        requestQueue = KeyInfo.QueueMode.Default
    )

    /**
     * In each version key the DeviceInfoCodec index matches the key id (0, 1, 2). The RC and Sky
     * version keys use QueueMode.Default, while the MCU key below uses OnlyKeyId.
     */
    val keySkyVersion: KeyInfo<String> = KeyInfo.Builder.build(
        KeyInfo.Builder<Any?>().canGet(true),
        "AirLinkKey_KeySkyVersion",
        codec = DeviceInfoCodec(1),
        DeviceHandler::class.java,
        keyIds = arrayOf("1"),
        requestQueue = KeyInfo.QueueMode.Default
    )

    /**
     * Shares key id "2" with the MAC and RF-enable keys at the end, all queued by key id only.
     */
    val keySkyMCUVersion: KeyInfo<String> = KeyInfo.Builder.build(
        KeyInfo.Builder<Any?>().canGet(true),
        "AirLinkKey_KeySkyMCUVersion",
        codec = DeviceInfoCodec(2),
        DeviceHandler::class.java,
        keyIds = arrayOf("2"),
        requestQueue = KeyInfo.QueueMode.OnlyKeyId
    )


    /**
     * Action-only key typed String, using RebootCommand(false) with key id "0". The Sky key passes
     * true with key id "1".
     */
    val keyRCReboot: KeyInfo<String> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canAction(true),
            "AirLinkKey_KeyRCReboot",
            RebootCommand(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * Sky reboot, with the same builder and queue mode as the RC reboot key.
     */
    val keySkyReboot: KeyInfo<String> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canAction(true),
            "AirLinkKey_KeySkyReboot",
            RebootCommand(true),
            DeviceHandler::class.java,
            keyIds = arrayOf("1"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * The only key whose codec comes from the codec3 package. It is set-only and writes a String
     * with StringCommandCodec(1) under key id "0".
     */
    val keyRequestPairingAtSetMac: KeyInfo<String> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canSet(true),
            "AirLinkKey_KeyRequestPairingAtSetMac",
            StringCommandCodec(1),
            DeviceHandler::class.java,
            keyIds = arrayOf("0"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )


    /**
     * The string name reads GetMAC while the property is keyMAC. It is get-only through MacCodec
     * on key id "2".
     */
    val keyMAC: KeyInfo<String> =
        KeyInfo.Builder.build(
            KeyInfo.Builder<Any?>().canGet(true),
            "AirLinkKey_KeyGetMAC",
            codec = MacCodec(),
            DeviceHandler::class.java,
            keyIds = arrayOf("2"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )

    /**
     * The string name says Get while the property names RC. It uses the helper builder,
     * RfEnableCodec(false) and key id "2".
     */
    val keyRCRFEnable: KeyInfo<Boolean> =
        KeyInfo.Builder.build(
            CommonHelpers.buildKeyInfo(true, true),
            "AirLinkKey_KeyGetRFEnable",
            codec = RfEnableCodec(false),
            DeviceHandler::class.java,
            keyIds = arrayOf("2"),
            requestQueue = KeyInfo.QueueMode.OnlyKeyId
        )
}
