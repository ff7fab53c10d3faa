/*
 * Holds string constants used as key names. Each value is a prefix ending in Key_ followed by the
 * key's own name. Most use the AirLinkKey_ or RemoteControllerKey_ prefix, and a few use
 * InternalKey_. Because they are const val, Kotlin inlines the values into callers at compile
 * time, so a changed value takes effect only where callers are recompiled.
 */
package com.galbedex.rcsdk.keys

/**
 * Constant names do not always match their strings letter for letter. For example, GetMacKey holds
 * KeyGetMAC and RcVersionKey holds KeyRCVersion, so lookups must use the constant rather than a
 * spelling derived from its name.
 */
object KeyNames {



    // Air Link Key
    const val SignalQualityKey = "AirLinkKey_KeySignalQuality"
    const val RawSignalQualityKey = "AirLinkKey_KeyRawSignalQuality"
    const val RawSignalQuality2Key = "AirLinkKey_KeyRawSignalQuality2"
    const val GetMacKey = "AirLinkKey_KeyGetMAC"
    const val ReceiverOptionsKey = "AirLinkKey_KeyReceiverOptions"

    //RC Signal
    const val H12SignalQualityKey = "AirLinkKey_KeyH12SignalQuality"
    const val H16SignalQualityKey = "AirLinkKey_KeyH16SignalQuality"
    const val H16RawSignalQualityKey = "AirLinkKey_KeyH16RawSignalQuality"
    const val H30SignalQualityKey = "AirLinkKey_KeyH30SignalQuality"


    const val H16Uart0BaudRateKey = "AirLinkKey_KeyH16Uart0BaudRate"
    const val H16Uart1BaudRateKey = "AirLinkKey_KeyH16Uart1BaudRate"

    /**
     * Unlike the H16 and H20 pairs, H30 has a single UART baud-rate key with no port number.
     */
    const val H30UartBaudRateKey = "AirLinkKey_KeyH30UartBaudRate"

    const val H30BandKey = "AirLinkKey_KeyH30Band"

    const val H30CfunKey = "AirLinkKey_KeyH30CFUN"

    const val H20Uart0BaudRateKey = "AirLinkKey_KeyH20Uart0BaudRate"

    const val H20Uart1BaudRateKey = "AirLinkKey_KeyH20Uart1BaudRate"

    const val H20BandwidthKey = "AirLinkKey_KeyH20Bandwidth"

    const val G12RcScanChanInfoKey    = "AirLinkKey_KeyG12RCScanChanInfo"
    const val G12GetChanKey           = "AirLinkKey_KeyG12GetChan"
    const val G12SetRcChanModeKey     = "AirLinkKey_KeyG12SetRCChanMode"
    const val G12SetRcChanKey         = "AirLinkKey_KeyG12SetRCChan"
    const val G12SkyScanChanInfoKey   = "AirLinkKey_KeyG12SKYScanChanInfo"
    const val G12SetSkyChanModeKey    = "AirLinkKey_KeyG12SetSKYChanMode"
    const val G12SetSkyChanKey        = "AirLinkKey_KeyG12SetSKYChan"
    const val G12RcPowerAutoKey       = "AirLinkKey_KeyG12RCPowerAuto"
    const val G12SkyPowerAutoKey      = "AirLinkKey_KeyG12SKYPowerAuto"
    const val G12RcPowerKey           = "AirLinkKey_KeyG12RCPower"
    const val G12SkyPowerKey          = "AirLinkKey_KeyG12SKYPower"
    const val G12RcPowerModeKey       = "AirLinkKey_KeyG12RCPowerMode"
    const val G12SkyPowerModeKey      = "AirLinkKey_KeyG12SKYPowerMode"
    const val G12RcConfigKey          = "AirLinkKey_KeyG12RCConfig"
    /**
     * The value reads KeyG12SkyConfig, while the other G12 sky keys spell SKY in capitals; the
     * exact case is part of the string.
     */
    const val G12SkyConfigKey         = "AirLinkKey_KeyG12SkyConfig"
    /**
     * From here most settings come in Rc and Sky pairs whose values differ only in that part.
     */
    const val RcSetReTxCountKey       = "AirLinkKey_KeyRCSetReTxCount"
    const val SkySetReTxCountKey      = "AirLinkKey_KeySkySetReTxCount"
    const val RcSetBandAutoModeKey    = "AirLinkKey_KeyRCSetBandAutoMode"
    const val SkySetBandAutoModeKey   = "AirLinkKey_KeySkySetBandAutoMode"
    const val RcSetBandKey            = "AirLinkKey_KeyRCSetBand"
    const val SkySetBandKey           = "AirLinkKey_KeySkySetBand"
    const val RcGetBandInfoKey        = "AirLinkKey_KeyRCGetBandInfo"
    const val SkyGetBandInfoKey       = "AirLinkKey_KeySkyGetBandInfo"
    const val RcVersionKey            = "AirLinkKey_KeyRCVersion"

    const val SkyVersionKey           = "AirLinkKey_KeySkyVersion"
    const val SkyMcuVersionKey        = "AirLinkKey_KeySkyMCUVersion"
    const val RcRebootKey = "AirLinkKey_KeyRCReboot"
    const val SkyRebootKey = "AirLinkKey_KeySkyReboot"
    const val GetRfEnableKey = "AirLinkKey_KeyGetRFEnable"
    const val Uart0BaudRateKey = "AirLinkKey_KeyUart0BaudRate"
    const val LostSbusValuesKey = "AirLinkKey_KeyLostSBUSValues"

    const val RcSetEqualBandwidthModeKey = "AirLinkKey_KeyRCSetEqualBandwidthMode"
    const val SkySetEqualBandwidthModeKey = "AirLinkKey_KeySkySetEqualBandwidthMode"
    const val SetAutoMcsKey = "AirLinkKey_KeySetAutoMCS"
    const val SetAutoMcsDurationKey = "AirLinkKey_KeySetAutoMCSDuration"
    /**
     * Shares its suffix with InternalRequestPairingAtSetMacKey but carries the AirLinkKey_ prefix,
     * so the two are distinct strings.
     */
    const val RequestPairingAtSetMacKey = "AirLinkKey_KeyRequestPairingAtSetMac"

    // RC key
    const val SerialNumberKey = "RemoteControllerKey_KeySerialNumber"
    /**
     * Has the same suffix as SerialNumberKey but an InternalKey_ prefix, so the two strings never
     * match each other.
     */
    const val InternalSerialNumberKey = "InternalKey_KeySerialNumber"
    const val ModelKey = "RemoteControllerKey_KeyModel"
    const val VersionKey = "RemoteControllerKey_KeyVersion"
    const val ChannelsKey = "RemoteControllerKey_KeyChannels"
    const val H16ChannelsKey = "RemoteControllerKey_KeyH16Channels"
    const val ChannelSettingsKey = "RemoteControllerKey_KeyChannelSettings"

    const val H12ChannelSettingsKey = "RemoteControllerKey_KeyH12ChannelSettings"

    const val GpioKey = "RemoteControllerKey_KeyGPIO"
    const val ButtonToneKey = "RemoteControllerKey_KeyButtonTone"
    const val ButtonToneAndLongPressKey = "RemoteControllerKey_KeyButtonToneAndLongPress"
    const val ButtonSaveValueKey = "RemoteControllerKey_KeyButtonSaveValue"
    const val RollerModeKey = "RemoteControllerKey_KeyRollerMode"
    const val MixedControlAndNoReturnCenterKey =
        "RemoteControllerKey_KeyMixedControlAndNoReturnCenter"

    const val ButtonLockModeKey = "RemoteControllerKey_KeyButtonLockMode"
    const val CustomDataKey = "RemoteControllerKey_KeyCustomData"
    /**
     * The value ends in KeyControlMode, without the Remote that the constant name carries.
     */
    const val RemoteControlModeKey = "RemoteControllerKey_KeyControlMode"

    const val RequestPairingKey = "RemoteControllerKey_KeyRequestPairing"
    const val RequestStopPairKey = "RemoteControllerKey_KeyRequestStopPair"

    const val CoachModeKey = "RemoteControllerKey_KeyCoachMode"

    /**
     * Among the keys here, the two InternalKey_ values are this one and InternalSerialNumberKey.
     */
    const val InternalRequestPairingAtSetMacKey = "InternalKey_KeyRequestPairingAtSetMac"

}
