/*
 * Holds four version strings that the code keeps apart by their field comments: ground-end
 * software, sky-end software, and the image-transmission software on each end. It is a mutable
 * bean with getters and setters, and its equals and hashCode are built over the same four fields.
 * Values that compare equal therefore also hash the same.
 */
package com.selrevio.imagetransmission.contract.protocol;

import java.util.Objects;

public class DeviceInfo {
    /**
     * Each field starts as an empty string, so a getter returns a non-null value until a setter
     * stores something else, including null.
     */
    private String mRcuVer = ""; // 地面端软件版本
    private String mSkyEndVer = ""; // 天空端软件版本
    private String mRcuImageTransVer = ""; // 地面端图传软件版本号
    private String mSkyEndImageTransVer = ""; // 天空端图传软件版本号

    public String getRcuImageTransVer() {
        return mRcuImageTransVer;
    }

    public String getRcuVer() {
        return mRcuVer;
    }

    public String getSkyEndImageTransVer() {
        return mSkyEndImageTransVer;
    }

    public String getSkyEndVer() {
        return mSkyEndVer;
    }

    public void setRcuImageTransVer(String rcuImageTransVer) {
        mRcuImageTransVer = rcuImageTransVer;
    }

    public void setRcuVer(String rcuVer) {
        mRcuVer = rcuVer;
    }

    public void setSkyEndImageTransVer(String skyEndImageTransVer) {
        mSkyEndImageTransVer = skyEndImageTransVer;
    }

    public void setSkyEndVer(String skyEndVer) {
        mSkyEndVer = skyEndVer;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "mRcuVer='" + mRcuVer + '\'' +
                ", mSkyEndVer='" + mSkyEndVer + '\'' +
                ", mRcuImageTransVer='" + mRcuImageTransVer + '\'' +
                ", mSkyEndImageTransVer='" + mSkyEndImageTransVer + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test returns false for null, and it accepts subclasses of DeviceInfo.
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo that = (DeviceInfo) o;
        // Objects.equals treats two nulls as equal and never throws, so a null stored through a
        // setter is compared safely.
        return Objects.equals(mRcuVer, that.mRcuVer) && Objects.equals(mSkyEndVer, that.mSkyEndVer) &&
                Objects.equals(mRcuImageTransVer, that.mRcuImageTransVer) &&
                Objects.equals(mSkyEndImageTransVer, that.mSkyEndImageTransVer);
    }

    @Override
    public int hashCode() {
        // The hash changes whenever a setter runs, so keep an instance unchanged while it sits in
        // a HashSet or is a HashMap key.
        return Objects.hash(mRcuVer, mSkyEndVer, mRcuImageTransVer, mSkyEndImageTransVer);
    }
}
