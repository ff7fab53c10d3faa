package app.core;

import java.util.Locale;

/**
 * 版本信息
 */
public final class VersionInfo {
    public String vendor;    // 厂商
    public String product;    // 产品型号
    public int major;    // 主版本号
    public int minor;    // 次版本号
    public int patch;    // 补丁号
    public int build;    // 构建号
    public int revision;    // 修订号
    public String firmware;    // 固件版本
    public String hardware;    // 硬件版本
    public String serial;    // 序列号
    public String tag;
    public String pmuSerial = "";    // PMU 序列号
    public int pmuVer;    // PMU 固件版本号
    public String tRadarVer = "";    // 地形雷达版本

    /**
     * Prints hardware before firmware and leaves out tag.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "VER:%s,%s,%d,%d,%d,%d,%d,%s,%s,%s",
                vendor, product, major, minor, patch, build, revision,
                hardware, firmware, serial);
    }
}
