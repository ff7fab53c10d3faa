/*
 * Holds uptime, compile time, software, hardware and firmware version strings, each exposed both
 * as a public field and through getter and setter pairs, with a toString that quotes every value.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

public class AR8030SysInfo {
    /**
     * Every field starts as the empty string, so toString prints empty quotes instead of null
     * unless a setter or a direct assignment stores null. The fields are public, so code can
     * change them without going through the setters.
     */
    public String uptime = "";
    public String compile_time = "";
    public String soft_ver = "";
    public String hardware_ver = "";

    public String firmware_ver = "";

    public String getCompile_time() {
        return compile_time;
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    public String getHardware_ver() {
        return hardware_ver;
    }

    public String getSoft_ver() {
        return soft_ver;
    }

    public String getUptime() {
        return uptime;
    }

    public void setCompile_time(String compile_time) {
        this.compile_time = compile_time;
    }

    public void setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
    }

    public void setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
    }

    public void setSoft_ver(String soft_ver) {
        this.soft_ver = soft_ver;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    @Override
    public String toString() {
        return "AR8030SysInfo{" +
                "uptime='" + uptime + '\'' +
                ", compile_time='" + compile_time + '\'' +
                ", soft_ver='" + soft_ver + '\'' +
                ", hardware_ver='" + hardware_ver + '\'' +
                ", firmware_ver='" + firmware_ver + '\'' +
                '}';
    }
}
