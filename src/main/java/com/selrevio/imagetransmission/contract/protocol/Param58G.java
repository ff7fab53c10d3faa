/*
 * Mutable holder of nine int link values, covering signal level and strength, delay, throughput
 * and bandwidth in each direction, frequency and channel. Each field has a plain getter and
 * setter, and toString prints them all. It has no equals or hashCode, so two instances with equal
 * values still differ under equals.
 */
package com.selrevio.imagetransmission.contract.protocol;

public class Param58G {
    /**
     * The signal level and the signal strength in mSignalStrength are two separate fields, each
     * set on its own, and neither is derived from the other.
     */
    private int mSignal; // 信号等级
    private int mDelayTime; // 网络延时时间
    private int mUpstreamAmount; // 上行吞吐量
    /**
     * The capital S in mDownStreamAmount differs from mDownstreamBandWidth, and the getter and
     * setter names copy each spelling exactly.
     */
    private int mDownStreamAmount; // 下行吞吐量
    private int mUpstreamBandWidth; // 上行带宽
    private int mDownstreamBandWidth; // 下行带宽
    private int mSignalStrength; // 信号强度
    private int mFrequency; // 频率
    /**
     * All nine fields default to 0, so an unset value reads as zero.
     */
    private int mChannel; // 信道

    public int getChannel() {
        return mChannel;
    }

    public int getDelayTime() {
        return mDelayTime;
    }

    public int getDownStreamAmount() {
        return mDownStreamAmount;
    }

    public int getDownstreamBandWidth() {
        return mDownstreamBandWidth;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public int getSignal() {
        return mSignal;
    }

    public int getSignalStrength() {
        return mSignalStrength;
    }

    public int getUpstreamAmount() {
        return mUpstreamAmount;
    }

    public int getUpstreamBandWidth() {
        return mUpstreamBandWidth;
    }

    /**
     * Setters apply no bounds check, so any int, including a negative one, is stored as given.
     */
    public void setChannel(int channel) {
        mChannel = channel;
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    public void setDownStreamAmount(int downStreamAmount) {
        mDownStreamAmount = downStreamAmount;
    }

    public void setDownstreamBandWidth(int downstreamBandWidth) {
        mDownstreamBandWidth = downstreamBandWidth;
    }

    public void setFrequency(int frequency) {
        mFrequency = frequency;
    }

    public void setSignal(int signal) {
        mSignal = signal;
    }

    public void setSignalStrength(int signalStrength) {
        mSignalStrength = signalStrength;
    }

    public void setUpstreamAmount(int upstreamAmount) {
        mUpstreamAmount = upstreamAmount;
    }

    public void setUpstreamBandWidth(int upstreamBandWidth) {
        mUpstreamBandWidth = upstreamBandWidth;
    }

    @Override
    public String toString() {
        // Unlike Param24G, fields print in declaration order, from mSignal through mChannel.
        return "Param58G{" +
                "mSignal=" + mSignal +
                ", mDelayTime=" + mDelayTime +
                ", mUpstreamAmount=" + mUpstreamAmount +
                ", mDownStreamAmount=" + mDownStreamAmount +
                ", mUpstreamBandWidth=" + mUpstreamBandWidth +
                ", mDownstreamBandWidth=" + mDownstreamBandWidth +
                ", mSignalStrength=" + mSignalStrength +
                ", mFrequency=" + mFrequency +
                ", mChannel=" + mChannel +
                '}';
    }
}
