/*
 * Listener interface for telemetry callbacks, each delivering one kind of reading as plain values
 * or a holder object. Its wireless-mode fields are implicitly public static final ints. Their
 * codes run 0 to 4, but the names are not in size order: the 15k mode is 4, after 40k at 3.
 */
package com.selrevio.imagetransmission.contract.protocol.osd;

/**
 * OSD信息
 */
public interface IOSDInfoListener {
    // Wireless mode

    // 图传模式5k
    int V_INFO_WIRELESS_MODE_5K = 0;

    // 图传模式8k
    int V_INFO_WIRELESS_MODE_8K = 1;

    // 图传模式24k
    int V_INFO_WIRELESS_MODE_24K = 2;
    // 图传模式40k
    int V_INFO_WIRELESS_MODE_40K = 3;

    // 图传模式15k
    int V_INFO_WIRELESS_MODE_15K = 4;

    /**
     * 飞机姿态数据变化
     */
    void onAttitude(float pitchDeg, float rollDeg);

    /**
     * 遥控通道数据变化
     */
    void onChannelRaw(int rssi);

    /**
     * 飞控状态
     */
    void onStatus(int currentMode, String version);

    /**
     * GPS数据
     */
    void onGPSRaw(int fixType, float hdop, int satellites);

    void onHeartbeat(boolean armed, String flightModeDescribe);
    void onHud(int heightCm, float airSpeedMS, float groundSpeedMS, float climbMS);
    void onIMUTemperature(float imuTemp);

    /**
     * 气压计温度
     */
    void onPressureTemperature(float pressureTemp);

    /**
     * 电池数据
     */
    void onBatteryInfo(float voltageV, float currentA, int batteryLevel, float maxCurrentLimit);
    void onBatteryStatus(long battery, int batteryLevel);
    /**
     * Position arrives as a single GlobalPosition object rather than separate values, unlike
     * onHomePosition below.
     */
    void onGlobalPosition(GlobalPosition globalPosition);
    void onHomePosition(float latitude, float longitude, int altitudeCm);
    void onVideoInfo(long transTime, int wirelessMode);

    /**
     * 风数据
     */
    void onWindInfo(float speed, float direction);
    void onMisc(float d, int ud);
    /**
     * Stick and channel values arrive together as one RcChannel object.
     */
    void onRcChannels(RcChannel rcChannel);
}
