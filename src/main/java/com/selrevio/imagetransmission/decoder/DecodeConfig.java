/*
 * Mutable holder for the queue-length thresholds and pacing factors that the decode loop reads on
 * each frame to decide how long to wait before the next decode. Five thresholds pair with four
 * rates, and the loop tests them in order: a queue no longer than L1 uses rate 1, and a queue
 * longer than L5 makes the loop drop non-key frames.
 */
package com.selrevio.imagetransmission.decoder;

import app.fling.LogHelper;

/**
 * 待解码缓存队列长度阈值及对应的解码速率系数
 */
public class DecodeConfig {
    /**
     * Default tiers: up to 2 queued frames uses rate 1, 3 uses rate 2, 4 to 5 use rate 3, 6 to 8
     * use rate 4, 9 to 18 wait nothing, and more than 18 drop non-key frames.
     */
    private int mCacheL1 = 2;
    private int mCacheL2 = 3;
    private int mCacheL3 = 5;
    private int mCacheL4 = 8;
    private int mCacheL5 = 18;
    /**
     * Rates above 1 lengthen the wait and rates below 1 shorten it; the loop uses (int)(100 *
     * rate), so rate 1.6 turns a 30 ms wait into 48 ms.
     */
    private float mDecodeRate1 = 1.6f;
    private float mDecodeRate2 = 1.1f;
    private float mDecodeRate3 = 0.8f;
    private float mDecodeRate4 = 0.5f;


    @Override
    public String toString() {
        return LogHelper.format(new StringBuilder("DecodeConfig{" +
                "mCacheL1=").append(mCacheL1)
                .append(", mCacheL2=").append(mCacheL2)
                .append(", mCacheL3=").append(mCacheL3)
                .append(", mCacheL4=").append(mCacheL4)
                .append(", mCacheL5=").append(mCacheL5)
                .append(", mDecodeRate1=").append(mDecodeRate1)
                .append(", mDecodeRate2=").append(mDecodeRate2)
                .append(", mDecodeRate3=").append(mDecodeRate3)
                .append(", mDecodeRate4="), mDecodeRate4, '}');
    }

    public int getCacheL1() {
        return mCacheL1;
    }

    public int getCacheL2() {
        return mCacheL2;
    }

    public int getCacheL3() {
        return mCacheL3;
    }

    public int getCacheL4() {
        return mCacheL4;
    }

    public int getCacheL5() {
        return mCacheL5;
    }

    public float getDecodeRate1() {
        return mDecodeRate1;
    }

    public float getDecodeRate2() {
        return mDecodeRate2;
    }

    public float getDecodeRate3() {
        return mDecodeRate3;
    }

    public float getDecodeRate4() {
        return mDecodeRate4;
    }

    /**
     * No setter checks the order of the thresholds; if a later threshold is set below an earlier
     * one, its tier is never reached.
     */
    public void setCacheL1(int mCacheL1) {
        this.mCacheL1 = mCacheL1;
    }

    public void setCacheL2(int mCacheL2) {
        this.mCacheL2 = mCacheL2;
    }

    public void setCacheL3(int mCacheL3) {
        this.mCacheL3 = mCacheL3;
    }

    public void setCacheL4(int mCacheL4) {
        this.mCacheL4 = mCacheL4;
    }

    public void setCacheL5(int mCacheL5) {
        this.mCacheL5 = mCacheL5;
    }

    public void setDecodeRate1(float mDecodeRate1) {
        this.mDecodeRate1 = mDecodeRate1;
    }

    public void setDecodeRate2(float mDecodeRate2) {
        this.mDecodeRate2 = mDecodeRate2;
    }

    public void setDecodeRate3(float mDecodeRate3) {
        this.mDecodeRate3 = mDecodeRate3;
    }

    public void setDecodeRate4(float mDecodeRate4) {
        this.mDecodeRate4 = mDecodeRate4;
    }
}
