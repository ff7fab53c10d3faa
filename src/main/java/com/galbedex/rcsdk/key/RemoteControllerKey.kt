/*
 * Declares one KeyInfo for each remote-controller setting or command. Each is built by
 * KeyInfo.Builder from capability flags (get, set, listen or action), a string key id, a codec for
 * the value and the handler or link class that serves it. The object holds only these vals and no
 * mutable state. KeyRequestPairing is served by DeviceLinkHandler, whose send and onReceive carry
 * out pairing according to the device type. Every key except KeyRequestPairing and KeyH16Channels
 * passes matchMode OnlyKeyId.
 */
package com.galbedex.rcsdk.key

import com.galbedex.rcsdk.codec3.BooleanCodec
import com.galbedex.rcsdk.codec3.BooleanCodec2
import com.galbedex.rcsdk.codec3.ButtonLockCodec
import com.galbedex.rcsdk.codec3.ByteArrayCodec
import com.galbedex.rcsdk.codec3.ChannelSettingsCodec
import com.galbedex.rcsdk.codec3.CoachModeCodec
import com.galbedex.rcsdk.codec3.ControlModeCodec
import com.galbedex.rcsdk.codec3.EmptyMsgCommandCodec
import com.galbedex.rcsdk.codec3.FrequencyListCodec
import com.galbedex.rcsdk.codec3.H12ChannelSettingsCodec
import com.galbedex.rcsdk.codec3.IntArrayCodec
import com.galbedex.rcsdk.codec3.MixedControlCodec
import com.galbedex.rcsdk.codec3.RollerModeCodec
import com.galbedex.rcsdk.codec3.SaveButtonValueCodec
import com.galbedex.rcsdk.codec3.StopPairCodec
import com.galbedex.rcsdk.codec3.StringCodec
import com.galbedex.rcsdk.codec3.ToneAndLongPressCodec
import com.galbedex.rcsdk.codec3.Utf8StringCodec
import com.galbedex.rcsdk.codec3.VersionCodec
import com.galbedex.rcsdk.common.EmptyMsg
import com.galbedex.rcsdk.common.remotecontroller.ButtonLockMode
import com.galbedex.rcsdk.common.remotecontroller.ChannelSettings
import com.galbedex.rcsdk.common.remotecontroller.CoachMode
import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import com.galbedex.rcsdk.common.remotecontroller.H12ChannelSettings
import com.galbedex.rcsdk.common.remotecontroller.MixedControlAndNoReturnCenter
import com.galbedex.rcsdk.common.remotecontroller.RollerMode
import com.galbedex.rcsdk.common.remotecontroller.SaveButtonValue
import com.galbedex.rcsdk.common.remotecontroller.ToneAndLongPress
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.link2.AndroidHandler
import com.galbedex.rcsdk.link2.DeviceHandler
import com.galbedex.rcsdk.link2.DeviceLinkHandler
import com.galbedex.rcsdk.link2.Rc2Link
import com.galbedex.rcsdk.link2.RcAckLink
import com.galbedex.rcsdk.link2.RcHandler
import com.galbedex.rcsdk.link2.RcLink

/**
 * Each val is built once, when the object is first accessed, so every use of a key shares the same
 * codec instance.
 */
object RemoteControllerKey {
    /**
     * Remote controller control mode
     */
    val KeyControlMode: KeyInfo<ControlMode> = KeyInfo.Builder<ControlMode>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyControlMode",
        ControlModeCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId
    )


    /**
     * Readable and writable through RcHandler, with its own codec and the H12ChannelSettings value
     * type.
     */
    val KeyH12ChannelSettings: KeyInfo<H12ChannelSettings> = KeyInfo.Builder<H12ChannelSettings>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyH12ChannelSettings",
        H12ChannelSettingsCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId
    )

    /**
     * Keeps the same get/set flags and OnlyKeyId matching as the H12 variant above, but names
     * RcLink rather than RcHandler as its handler class.
     */
    val KeyChannelSettings: KeyInfo<ChannelSettings> = KeyInfo.Builder<ChannelSettings>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyChannelSettings",
        ChannelSettingsCodec(),
        RcLink::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId
    )

    /**
     * Action-only key with no payload value. DeviceLinkHandler.send forwards the data it is given
     * on G-series, H12, H12Pro and H16 devices. On H20 and H30 it ignores that data and starts
     * frequency matching or key exchange instead.
     */
    val KeyRequestPairing: KeyInfo<EmptyMsg> = KeyInfo.Builder<EmptyMsg>().setCanAction(true).build(
        "RemoteControllerKey_KeyRequestPairing",
        EmptyMsgCommandCodec(0),
        DeviceLinkHandler::class.java)

    /**
     * This is the only key that passes a positional array, arrayOf("0"), to build. It also differs
     * from KeyRequestPairing in using DeviceHandler and StopPairCodec and in setting OnlyKeyId.
     */
    val KeyRequestStopPair: KeyInfo<EmptyMsg> = KeyInfo.Builder<EmptyMsg>().setCanAction(true).build(
        "RemoteControllerKey_KeyRequestStopPair",
        StopPairCodec(),
        DeviceHandler::class.java,
        arrayOf("0"),
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    /**
     * Read-only and pairs StringCodec with RcHandler, whereas KeyModel uses Utf8StringCodec over
     * RcAckLink.
     */
    val KeySerialNumber: KeyInfo<String> = KeyInfo.Builder<String>().setCanGet(true).build(
        "RemoteControllerKey_KeySerialNumber",
        StringCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    /**
     * Read-only IntArray served by RcHandler. KeyH16Channels carries the same value type but can
     * only be listened to.
     */
    val KeyChannels: KeyInfo<IntArray> = KeyInfo.Builder<IntArray>().setCanGet(true).build(
        "RemoteControllerKey_KeyChannels",
        IntArrayCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    /**
     * The only listen-only key: it sets neither get nor set, uses FrequencyListCodec over Rc2Link
     * and has no matchMode.
     */
    val KeyH16Channels: KeyInfo<IntArray> = KeyInfo.Builder<IntArray>().setCanListen(true).build(
        "RemoteControllerKey_KeyH16Channels",
        FrequencyListCodec(),
        Rc2Link::class.java)

    val KeyCoachMode: KeyInfo<CoachMode> = KeyInfo.Builder<CoachMode>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyCoachMode",
        CoachModeCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    /**
     * Raw bytes pass through ByteArrayCodec in both directions.
     */
    val KeyCustomData: KeyInfo<ByteArray> = KeyInfo.Builder<ByteArray>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyCustomData",
        ByteArrayCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    /**
     * KeyModel and KeyVersion are both read-only keys on RcAckLink and differ only in their codec.
     */
    val KeyModel: KeyInfo<String> = KeyInfo.Builder<String>().setCanGet(true).build(
        "RemoteControllerKey_KeyModel",
        Utf8StringCodec(),
        RcAckLink::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    val KeyVersion: KeyInfo<String> = KeyInfo.Builder<String>().setCanGet(true).build(
        "RemoteControllerKey_KeyVersion",
        VersionCodec(),
        RcAckLink::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    /**
     * KeyFanEnable, KeyModule915Enable and KeyModuleGLinkEnable share the key id
     * RemoteControllerKey_KeyGPIO, the AndroidHandler class and identical flags. Only the path
     * given to BooleanCodec2 tells them apart. These three are the only keys here that turn off
     * mergeGet and mergeSet.
     */
    val KeyFanEnable: KeyInfo<Boolean> = KeyInfo.Builder<Boolean>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyGPIO",
        BooleanCodec2("/sys/bus/platform/devices/soc:gpio-ctl/meig_fan_power_gpio103"),
        AndroidHandler::class.java,
        mergeGet = false,
        mergeSet = false,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    /**
     * Same id, flags and handler as KeyFanEnable; only the BooleanCodec2 path differs.
     */
    val KeyModule915Enable: KeyInfo<Boolean> = KeyInfo.Builder<Boolean>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyGPIO",
        BooleanCodec2("/sys/bus/platform/devices/soc:gpio-ctl/meig_m915_power_gpio65"),
        AndroidHandler::class.java,
        mergeGet = false,
        mergeSet = false,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    /**
     * Third key on the shared GPIO id; again only the path differs.
     */
    val KeyModuleGLinkEnable: KeyInfo<Boolean> = KeyInfo.Builder<Boolean>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyGPIO",
        BooleanCodec2("/sys/bus/platform/devices/soc:gpio-ctl/meig_p401d_power_gpio68"),
        AndroidHandler::class.java,
        mergeGet = false,
        mergeSet = false,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    /**
     * This key is separate from KeyButtonToneAndLongPress, which has its own id and
     * ToneAndLongPressCodec; RcHandler serves both.
     */
    val KeyButtonTone: KeyInfo<Boolean> = KeyInfo.Builder<Boolean>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyButtonTone",
        BooleanCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    val KeyButtonToneAndLongPress: KeyInfo<ToneAndLongPress> = KeyInfo.Builder<ToneAndLongPress>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyButtonToneAndLongPress",
        ToneAndLongPressCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    val KeyButtonSaveValue: KeyInfo<SaveButtonValue> = KeyInfo.Builder<SaveButtonValue>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyButtonSaveValue",
        SaveButtonValueCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId)

    val KeyRollerMode: KeyInfo<RollerMode> = KeyInfo.Builder<RollerMode>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyRollerMode",
        RollerModeCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId
    )

    /**
     * The codec name MixedControlCodec does not match the value type
     * MixedControlAndNoReturnCenter, so look for the codec by this name.
     */
    val KeyMixedControlAndNoReturnCenter: KeyInfo<MixedControlAndNoReturnCenter> = KeyInfo.Builder<MixedControlAndNoReturnCenter>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyMixedControlAndNoReturnCenter",
        MixedControlCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId
    )

    /**
     * The last of the get/set keys served by RcHandler with OnlyKeyId matching.
     */
    val KeyButtonLockMode: KeyInfo<ButtonLockMode> = KeyInfo.Builder<ButtonLockMode>().setCanGet(true).setCanSet(true).build(
        "RemoteControllerKey_KeyButtonLockMode",
        ButtonLockCodec(),
        RcHandler::class.java,
        matchMode = KeyInfo.MatchMode.OnlyKeyId
    )
}
