/*
 * Holds one set of link quality readings: SNR, LDPC error count, LDPC total count and two gain
 * values, with plain accessors and a toString that prints all five.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

public class AR8030Quality {

    private int snr;
    /**
     * The error and total LDPC counts are kept as separate raw numbers, and no ratio is computed
     * here.
     */
    private int ldpc_err;
    private int ldpc_num;
    private int gain_a;
    private int gain_b;

    public int getGain_a() {
        return gain_a;
    }

    public int getGain_b() {
        return gain_b;
    }

    public int getLdpc_err() {
        return ldpc_err;
    }

    public int getLdpc_num() {
        return ldpc_num;
    }

    public int getSnr() {
        return snr;
    }

    public void setGain_a(int gain_a) {
        this.gain_a = gain_a;
    }

    public void setGain_b(int gain_b) {
        this.gain_b = gain_b;
    }

    public void setLdpc_err(int ldpc_err) {
        this.ldpc_err = ldpc_err;
    }

    public void setLdpc_num(int ldpc_num) {
        this.ldpc_num = ldpc_num;
    }

    public void setSnr(int snr) {
        this.snr = snr;
    }

    @Override
    public String toString() {
        return "AR8030Quality{" +
                "snr=" + snr +
                ", ldpc_err=" + ldpc_err +
                ", ldpc_num=" + ldpc_num +
                ", gain_a=" + gain_a +
                ", gain_b=" + gain_b +
                '}';
    }
}
