/*
 * Mutable holder of seventeen int values: channels numbered 5 through 16, four control axes (roll,
 * pitch, throttle, yaw) and an RSSI value. Each field has a plain getter and setter, and none is
 * derived from another. There is no equals, hashCode or toString, so instances compare by identity
 * and print in the default Object form of class name and hash.
 */
package com.selrevio.imagetransmission.contract.protocol.osd;

public class RcChannel {
    /**
     * The numbered fields start at 5, and this class has no fields for channels 1 to 4.
     */
    private int mRcChannel5;
    private int mRcChannel6;
    private int mRcChannel7;
    private int mRcChannel8;
    private int mRcChannel9;
    private int mRcChannel10;
    private int mRcChannel11;
    private int mRcChannel12;
    private int mRcChannel13;
    private int mRcChannel14;
    private int mRcChannel15;
    private int mRcChannel16;
    /**
     * The four control axes are stored separately from the numbered channels, and nothing here
     * maps an axis to a channel number.
     */
    private int mControlRoll;
    private int mControlPitch;
    private int mControlThrottle;
    private int mControlYaw;
    /**
     * RSSI shares this object with the stick values, so one instance carries both the link reading
     * and the channel data.
     */
    private int mRcRssi;

    public int getControlPitch() {
        return mControlPitch;
    }

    public int getControlRoll() {
        return mControlRoll;
    }

    public int getControlThrottle() {
        return mControlThrottle;
    }

    public int getControlYaw() {
        return mControlYaw;
    }

    /**
     * Getters are sorted as text, so channels 10 to 16 come before channel 5 here. Look up
     * accessors by name, not by position.
     */
    public int getRcChannel10() {
        return mRcChannel10;
    }

    public int getRcChannel11() {
        return mRcChannel11;
    }

    public int getRcChannel12() {
        return mRcChannel12;
    }

    public int getRcChannel13() {
        return mRcChannel13;
    }

    public int getRcChannel14() {
        return mRcChannel14;
    }

    public int getRcChannel15() {
        return mRcChannel15;
    }

    public int getRcChannel16() {
        return mRcChannel16;
    }

    public int getRcChannel5() {
        return mRcChannel5;
    }

    public int getRcChannel6() {
        return mRcChannel6;
    }

    public int getRcChannel7() {
        return mRcChannel7;
    }

    public int getRcChannel8() {
        return mRcChannel8;
    }

    public int getRcChannel9() {
        return mRcChannel9;
    }

    public int getRcRssi() {
        return mRcRssi;
    }

    /**
     * Setters store any int unchecked, and fields never set stay at 0.
     */
    public void setControlPitch(int controlPitch) {
        mControlPitch = controlPitch;
    }

    public void setControlRoll(int controlRoll) {
        mControlRoll = controlRoll;
    }

    public void setControlThrottle(int controlThrottle) {
        mControlThrottle = controlThrottle;
    }

    public void setControlYaw(int controlYaw) {
        mControlYaw = controlYaw;
    }

    public void setRcChannel10(int rcChannel10) {
        mRcChannel10 = rcChannel10;
    }

    public void setRcChannel11(int rcChannel11) {
        mRcChannel11 = rcChannel11;
    }

    public void setRcChannel12(int rcChannel12) {
        mRcChannel12 = rcChannel12;
    }

    public void setRcChannel13(int rcChannel13) {
        mRcChannel13 = rcChannel13;
    }

    public void setRcChannel14(int rcChannel14) {
        mRcChannel14 = rcChannel14;
    }

    public void setRcChannel15(int rcChannel15) {
        mRcChannel15 = rcChannel15;
    }

    public void setRcChannel16(int rcChannel16) {
        mRcChannel16 = rcChannel16;
    }

    public void setRcChannel5(int rcChannel5) {
        mRcChannel5 = rcChannel5;
    }

    public void setRcChannel6(int rcChannel6) {
        mRcChannel6 = rcChannel6;
    }

    public void setRcChannel7(int rcChannel7) {
        mRcChannel7 = rcChannel7;
    }

    public void setRcChannel8(int rcChannel8) {
        mRcChannel8 = rcChannel8;
    }

    public void setRcChannel9(int rcChannel9) {
        mRcChannel9 = rcChannel9;
    }

    /**
     * Setting RSSI does not touch any channel field, so each value must be set on its own.
     */
    public void setRcRssi(int rcRssi) {
        mRcRssi = rcRssi;
    }
}
