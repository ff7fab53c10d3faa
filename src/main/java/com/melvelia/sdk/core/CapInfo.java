package com.melvelia.sdk.core;

/**
 * One service capability of the account (e.g. an RTCM correction stream), as the native SDK
 * reports it after auth: its id, whether it is active, how it was activated and when it expires.
 * The fields are filled from native code.
 */
public final class CapInfo {
    public int capId;
    public int state;
    public int actMethod;
    public int trialDays;
    public long expireTime;

    @Override
    public String toString() {
        return "CapInfo{capId=" + capId + ", state=" + state + ", actMethod=" + actMethod
                + ", trialDays=" + trialDays + ", expireTime=" + expireTime + "}";
    }
}
