/*
 * Mutable holder of one position sample: latitude and longitude, boot time, relative and sea-level
 * altitude, heading, home course, heading and distance, and total flight distance. Each field has
 * a plain getter and setter and appears in toString. No conversion or validation takes place, so
 * values keep whatever units the caller used.
 */
package com.selrevio.imagetransmission.contract.protocol.osd;

public class GlobalPosition {
    /**
     * Latitude and longitude are floats, which keep about 7 significant digits. Near 100 degrees
     * the gap between adjacent floats is about 7.6e-6 degrees, so finer precision is lost on
     * store.
     */
    private float mLat; // 纬度
    private float mLon; // 经度
    /**
     * Time and both distances are long, so large counts do not overflow the way an int would past
     * 2147483647.
     */
    private long mBootTime; // 系统启动后经过的时间
    private float mAltRel; // 相对高度
    private float mAltMsl; // 海拔高度
    private int mHdg; // 航向
    /**
     * A short holds -32768 to 32767, and callers passing an int to setHomeCourse must cast, which
     * silently wraps values outside that range.
     */
    private short mHomeCourse; // 距离起点航向
    private int mHomeHeading; // 距离返航点方向
    private long mHomeDistance; // 距离返航点距离
    private long mFlightDistance; // 累计飞行距离

    public float getAltMsl() {
        return mAltMsl;
    }

    public float getAltRel() {
        return mAltRel;
    }

    public long getBootTime() {
        return mBootTime;
    }

    public long getFlightDistance() {
        return mFlightDistance;
    }

    public int getHdg() {
        return mHdg;
    }

    public short getHomeCourse() {
        return mHomeCourse;
    }

    public long getHomeDistance() {
        return mHomeDistance;
    }

    public int getHomeHeading() {
        return mHomeHeading;
    }

    public float getLat() {
        return mLat;
    }

    public float getLon() {
        return mLon;
    }

    public void setAltMsl(float altMsl) {
        mAltMsl = altMsl;
    }

    public void setAltRel(float altRel) {
        mAltRel = altRel;
    }

    public void setBootTime(long bootTime) {
        mBootTime = bootTime;
    }

    public void setFlightDistance(long flightDistance) {
        mFlightDistance = flightDistance;
    }

    public void setHdg(int hdg) {
        mHdg = hdg;
    }

    public void setHomeCourse(short homeCourse) {
        mHomeCourse = homeCourse;
    }

    public void setHomeDistance(long homeDistance) {
        mHomeDistance = homeDistance;
    }

    public void setHomeHeading(int homeHeading) {
        mHomeHeading = homeHeading;
    }

    public void setLat(float lat) {
        mLat = lat;
    }

    public void setLon(float lon) {
        mLon = lon;
    }

    /**
     * Fields print in declaration order, and mHomeCourse prints as a plain number.
     */
    @Override
    public String toString() {
        return "GlobalPosition{" +
                "mLat=" + mLat +
                ", mLon=" + mLon +
                ", mBootTime=" + mBootTime +
                ", mAltRel=" + mAltRel +
                ", mAltMsl=" + mAltMsl +
                ", mHdg=" + mHdg +
                ", mHomeCourse=" + mHomeCourse +
                ", mHomeHeading=" + mHomeHeading +
                ", mHomeDistance=" + mHomeDistance +
                ", mFlightDistance=" + mFlightDistance +
                '}';
    }
}
