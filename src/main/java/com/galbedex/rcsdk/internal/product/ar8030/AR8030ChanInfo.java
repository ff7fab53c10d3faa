/*
 * Holds a channel table as four int fields plus two parallel arrays, freq (long) and power (int),
 * which start with 32 slots each. Callers read and write it through getters and setters and copy
 * it with clone.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

public class AR8030ChanInfo implements Cloneable
{
    private int chan_num;

    private int work_chan;

    private int auto_mode;

    private int acs_chan;

    /**
     * Starts with 32 zeros; no check ties chan_num, work_chan or acs_chan to this length.
     */
    private long[] freq = new long[32];

    private int[] power = new int[32];

    public int getAcs_chan() {
        return acs_chan;
    }

    public int getAuto_mode() {
        return auto_mode;
    }

    public int getChan_num() {
        return chan_num;
    }

    /**
     * Returns the array itself, not a copy, so writing into the result changes this object.
     */
    public long[] getFreq() {
        return freq;
    }

    public int[] getPower() {
        return power;
    }

    public int getWork_chan() {
        return work_chan;
    }

    public void setAcs_chan(int acs_chan) {
        this.acs_chan = acs_chan;
    }

    public void setAuto_mode(int auto_mode) {
        this.auto_mode = auto_mode;
    }

    public void setChan_num(int chan_num) {
        this.chan_num = chan_num;
    }

    /**
     * Replaces the array reference, so the new length may differ from 32 and may differ from the
     * power array.
     */
    public void setFreq(long[] freq) {
        this.freq = freq;
    }

    public void setPower(int[] power) {
        this.power = power;
    }

    public void setWork_chan(int work_chan) {
        this.work_chan = work_chan;
    }

    @Override
    public AR8030ChanInfo clone() {
        try {
            // Object.clone copies the array references, not the arrays, so the clone shares freq
            // and power with the original and a write into either array shows in both.
            return (AR8030ChanInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
