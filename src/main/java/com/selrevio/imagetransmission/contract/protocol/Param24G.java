/*
 * Mutable holder of seven int link statistics, with one getter and one setter per field plus
 * toString. It has no equals or hashCode, so instances compare by identity.
 */
package com.selrevio.imagetransmission.contract.protocol;

public class Param24G {
    /**
     * Every field defaults to 0 until its setter runs, so a zero cannot be told apart from a value
     * that was never set.
     */
    private int mDownload;
    private int mFrequency;
    private int mLossRate; // 数据丢包率
    private int mUpload;
    private int mValidPkg;
    private int mValidPkgRate;
    private int mVideoDownload;
    public int getDownload() {
        return mDownload;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public int getLossRate() {
        return mLossRate;
    }

    public int getUpload() {
        return mUpload;
    }

    public int getValidPkg() {
        return mValidPkg;
    }
    public int getValidPkgRate() {
        return mValidPkgRate;
    }
    public int getVideoDownload() {
        return mVideoDownload;
    }

    /**
     * Setters store any int as given, with no range or sign check, so negative or out-of-range
     * values pass through unchanged.
     */
    public void setDownload(int download) {
        mDownload = download;
    }

    public void setFrequency(int frequency) {
        mFrequency = frequency;
    }

    public void setLossRate(int lossRate) {
        mLossRate = lossRate;
    }

    public void setUpload(int upload) {
        mUpload = upload;
    }

    public void setValidPkg(int validPkg) {
        mValidPkg = validPkg;
    }

    public void setValidPkgRate(int validPkgRate) {
        mValidPkgRate = validPkgRate;
    }

    public void setVideoDownload(int videoDownload) {
        mVideoDownload = videoDownload;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations, with frequency first and the
        // download fields last, so log parsers must follow this order.
        return "Param24G{" +
                "mFrequency=" + mFrequency +
                ", mLossRate=" + mLossRate +
                ", mValidPkg=" + mValidPkg +
                ", mValidPkgRate=" + mValidPkgRate +
                ", mUpload=" + mUpload +
                ", mDownload=" + mDownload +
                ", mVideoDownload=" + mVideoDownload +
                '}';
    }
}
