/*
 * Holds one snapshot of radio link readings as two mirrored groups of fields, one prefixed peer_
 * and one prefixed self_, where each peer field has a self field of the same name suffix and type.
 * Callers fill it through the setters, read it back through the getters, print it with toString
 * and take independent copies with clone. No method checks or converts a value; every field keeps
 * exactly what was last set and stays zero until a setter is called.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

/**
 * Implementing Cloneable is what lets Object.clone in clone() succeed instead of throwing
 * CloneNotSupportedException.
 */
public class AR80301V1Info implements Cloneable
{
    /**
     * The peer group runs from here down to peer_main_loc, and the self group repeats it in the
     * same order, so a field added to one group needs a matching field, getter, setter and
     * toString entry in the other.
     */
    private int peer_snr;

    private int peer_ldpc_tlv_err_ratio;

    private int peer_ldpc_num_err_ratio;

    private int peer_gain_a;

    private int peer_gain_b;

    private int peer_tx_mcs;

    private int peer_tx_chan;

    private int peer_tx_power;

    /**
     * Kept as a long rather than an int, so a kHz count above 2,147,483,647, the int limit, still
     * fits without wrapping.
     */
    private long peer_tx_freq_khz;

    private int peer_lfs_low_band_chan_snr;//低波段,当前信道信噪比

    private int peer_lfs_low_band_gain_a;//低波段，ant a

    private int peer_lfs_low_band_gain_b;//低波段，ant b

    private int peer_lfs_high_band_chan_snr;//高波段,当前信道信噪比

    private int peer_lfs_high_band_gain_a;//高波段，ant a

    private int peer_lfs_high_band_gain_b;//高波段，ant b

    /**
     * This field and self_main_loc have getters and setters but are not part of the text that
     * toString builds.
     */
    private int peer_main_loc;

    /**
     * First field of the self group; its order matches the peer group field for field.
     */
    private int self_snr;

    private int self_ldpc_tlv_err_ratio;

    private int self_ldpc_num_err_ratio;

    private int self_gain_a;

    private int self_gain_b;

    private int self_tx_mcs;

    private int self_tx_chan;

    private int self_tx_power;

    /**
     * Long like peer_tx_freq_khz, so the pair can be compared without narrowing either side.
     */
    private long self_tx_freq_khz;

    private int self_lfs_low_band_chan_snr;//低波段,当前信道信噪比

    private int self_lfs_low_band_gain_a;//低波段，ant a

    private int self_lfs_low_band_gain_b;//低波段，ant b

    private int self_lfs_high_band_chan_snr;//高波段,当前信道信噪比

    private int self_lfs_high_band_gain_a;//高波段，ant a

    private int self_lfs_high_band_gain_b;//高波段，ant b

    private int self_main_loc;

    /**
     * Each getter returns the stored value as is, which is 0 (or 0L for the frequency fields) if
     * its setter was never called.
     */
    public int getPeer_gain_a() {
        return peer_gain_a;
    }

    public int getPeer_gain_b() {
        return peer_gain_b;
    }

    public int getPeer_ldpc_num_err_ratio() {
        return peer_ldpc_num_err_ratio;
    }

    public int getPeer_ldpc_tlv_err_ratio() {
        return peer_ldpc_tlv_err_ratio;
    }

    public int getPeer_lfs_high_band_chan_snr() {
        return peer_lfs_high_band_chan_snr;
    }

    public int getPeer_lfs_high_band_gain_a() {
        return peer_lfs_high_band_gain_a;
    }

    public int getPeer_lfs_high_band_gain_b() {
        return peer_lfs_high_band_gain_b;
    }

    public int getPeer_lfs_low_band_chan_snr() {
        return peer_lfs_low_band_chan_snr;
    }

    public int getPeer_lfs_low_band_gain_a() {
        return peer_lfs_low_band_gain_a;
    }

    public int getPeer_lfs_low_band_gain_b() {
        return peer_lfs_low_band_gain_b;
    }

    public int getPeer_main_loc() {
        return peer_main_loc;
    }

    public int getPeer_snr() {
        return peer_snr;
    }

    public int getPeer_tx_chan() {
        return peer_tx_chan;
    }

    /**
     * Returns a long, so assigning the result to an int needs an explicit cast and drops the high
     * bits of large values.
     */
    public long getPeer_tx_freq_khz() {
        return peer_tx_freq_khz;
    }

    public int getPeer_tx_mcs() {
        return peer_tx_mcs;
    }

    public int getPeer_tx_power() {
        return peer_tx_power;
    }

    public int getSelf_gain_a() {
        return self_gain_a;
    }

    public int getSelf_gain_b() {
        return self_gain_b;
    }

    public int getSelf_ldpc_num_err_ratio() {
        return self_ldpc_num_err_ratio;
    }

    public int getSelf_ldpc_tlv_err_ratio() {
        return self_ldpc_tlv_err_ratio;
    }

    public int getSelf_lfs_high_band_chan_snr() {
        return self_lfs_high_band_chan_snr;
    }

    public int getSelf_lfs_high_band_gain_a() {
        return self_lfs_high_band_gain_a;
    }

    public int getSelf_lfs_high_band_gain_b() {
        return self_lfs_high_band_gain_b;
    }

    public int getSelf_lfs_low_band_chan_snr() {
        return self_lfs_low_band_chan_snr;
    }

    public int getSelf_lfs_low_band_gain_a() {
        return self_lfs_low_band_gain_a;
    }

    public int getSelf_lfs_low_band_gain_b() {
        return self_lfs_low_band_gain_b;
    }

    public int getSelf_main_loc() {
        return self_main_loc;
    }

    public int getSelf_snr() {
        return self_snr;
    }

    public int getSelf_tx_chan() {
        return self_tx_chan;
    }

    public long getSelf_tx_freq_khz() {
        return self_tx_freq_khz;
    }

    public int getSelf_tx_mcs() {
        return self_tx_mcs;
    }

    public int getSelf_tx_power() {
        return self_tx_power;
    }

    /**
     * Each setter stores its argument with no range or sign check, so negative or out-of-range
     * readings are kept unchanged and a later call simply overwrites the earlier value.
     */
    public void setPeer_gain_a(int peer_gain_a) {
        this.peer_gain_a = peer_gain_a;
    }

    public void setPeer_gain_b(int peer_gain_b) {
        this.peer_gain_b = peer_gain_b;
    }

    public void setPeer_ldpc_num_err_ratio(int peer_ldpc_num_err_ratio) {
        this.peer_ldpc_num_err_ratio = peer_ldpc_num_err_ratio;
    }

    public void setPeer_ldpc_tlv_err_ratio(int peer_ldpc_tlv_err_ratio) {
        this.peer_ldpc_tlv_err_ratio = peer_ldpc_tlv_err_ratio;
    }

    public void setPeer_lfs_high_band_chan_snr(int peer_lfs_high_band_chan_snr) {
        this.peer_lfs_high_band_chan_snr = peer_lfs_high_band_chan_snr;
    }

    public void setPeer_lfs_high_band_gain_a(int peer_lfs_high_band_gain_a) {
        this.peer_lfs_high_band_gain_a = peer_lfs_high_band_gain_a;
    }

    public void setPeer_lfs_high_band_gain_b(int peer_lfs_high_band_gain_b) {
        this.peer_lfs_high_band_gain_b = peer_lfs_high_band_gain_b;
    }

    public void setPeer_lfs_low_band_chan_snr(int peer_lfs_low_band_chan_snr) {
        this.peer_lfs_low_band_chan_snr = peer_lfs_low_band_chan_snr;
    }

    public void setPeer_lfs_low_band_gain_a(int peer_lfs_low_band_gain_a) {
        this.peer_lfs_low_band_gain_a = peer_lfs_low_band_gain_a;
    }

    public void setPeer_lfs_low_band_gain_b(int peer_lfs_low_band_gain_b) {
        this.peer_lfs_low_band_gain_b = peer_lfs_low_band_gain_b;
    }

    public void setPeer_main_loc(int peer_main_loc) {
        this.peer_main_loc = peer_main_loc;
    }

    public void setPeer_snr(int peer_snr) {
        this.peer_snr = peer_snr;
    }

    public void setPeer_tx_chan(int peer_tx_chan) {
        this.peer_tx_chan = peer_tx_chan;
    }

    /**
     * Takes a long to match the field, so callers can pass frequencies beyond the int range.
     */
    public void setPeer_tx_freq_khz(long peer_tx_freq_khz) {
        this.peer_tx_freq_khz = peer_tx_freq_khz;
    }

    public void setPeer_tx_mcs(int peer_tx_mcs) {
        this.peer_tx_mcs = peer_tx_mcs;
    }

    public void setPeer_tx_power(int peer_tx_power) {
        this.peer_tx_power = peer_tx_power;
    }

    /**
     * The self setters mirror the peer setters one for one and share no state with them; setting a
     * self value leaves its peer counterpart untouched.
     */
    public void setSelf_gain_a(int self_gain_a) {
        this.self_gain_a = self_gain_a;
    }

    public void setSelf_gain_b(int self_gain_b) {
        this.self_gain_b = self_gain_b;
    }

    public void setSelf_ldpc_num_err_ratio(int self_ldpc_num_err_ratio) {
        this.self_ldpc_num_err_ratio = self_ldpc_num_err_ratio;
    }

    public void setSelf_ldpc_tlv_err_ratio(int self_ldpc_tlv_err_ratio) {
        this.self_ldpc_tlv_err_ratio = self_ldpc_tlv_err_ratio;
    }

    public void setSelf_lfs_high_band_chan_snr(int self_lfs_high_band_chan_snr) {
        this.self_lfs_high_band_chan_snr = self_lfs_high_band_chan_snr;
    }

    public void setSelf_lfs_high_band_gain_a(int self_lfs_high_band_gain_a) {
        this.self_lfs_high_band_gain_a = self_lfs_high_band_gain_a;
    }

    public void setSelf_lfs_high_band_gain_b(int self_lfs_high_band_gain_b) {
        this.self_lfs_high_band_gain_b = self_lfs_high_band_gain_b;
    }

    public void setSelf_lfs_low_band_chan_snr(int self_lfs_low_band_chan_snr) {
        this.self_lfs_low_band_chan_snr = self_lfs_low_band_chan_snr;
    }

    public void setSelf_lfs_low_band_gain_a(int self_lfs_low_band_gain_a) {
        this.self_lfs_low_band_gain_a = self_lfs_low_band_gain_a;
    }

    public void setSelf_lfs_low_band_gain_b(int self_lfs_low_band_gain_b) {
        this.self_lfs_low_band_gain_b = self_lfs_low_band_gain_b;
    }

    /**
     * The value set here is readable through getSelf_main_loc but does not appear in toString
     * output.
     */
    public void setSelf_main_loc(int self_main_loc) {
        this.self_main_loc = self_main_loc;
    }

    public void setSelf_snr(int self_snr) {
        this.self_snr = self_snr;
    }

    public void setSelf_tx_chan(int self_tx_chan) {
        this.self_tx_chan = self_tx_chan;
    }

    public void setSelf_tx_freq_khz(long self_tx_freq_khz) {
        this.self_tx_freq_khz = self_tx_freq_khz;
    }

    public void setSelf_tx_mcs(int self_tx_mcs) {
        this.self_tx_mcs = self_tx_mcs;
    }

    public void setSelf_tx_power(int self_tx_power) {
        this.self_tx_power = self_tx_power;
    }

    @Override
    public String toString() {
        // Builds the text by listing the peer group then the self group in declaration order, as
        // name=value pairs separated by ", " inside braces, for example peer_snr=0 first for a
        // fresh object.
        return "AR80301V1Info{" +
                "peer_snr=" + peer_snr +
                ", peer_ldpc_tlv_err_ratio=" + peer_ldpc_tlv_err_ratio +
                ", peer_ldpc_num_err_ratio=" + peer_ldpc_num_err_ratio +
                ", peer_gain_a=" + peer_gain_a +
                ", peer_gain_b=" + peer_gain_b +
                ", peer_tx_mcs=" + peer_tx_mcs +
                ", peer_tx_chan=" + peer_tx_chan +
                ", peer_tx_power=" + peer_tx_power +
                ", peer_tx_freq_khz=" + peer_tx_freq_khz +
                ", peer_lfs_low_band_chan_snr=" + peer_lfs_low_band_chan_snr +
                ", peer_lfs_low_band_gain_a=" + peer_lfs_low_band_gain_a +
                ", peer_lfs_low_band_gain_b=" + peer_lfs_low_band_gain_b +
                ", peer_lfs_high_band_chan_snr=" + peer_lfs_high_band_chan_snr +
                ", peer_lfs_high_band_gain_a=" + peer_lfs_high_band_gain_a +
                ", peer_lfs_high_band_gain_b=" + peer_lfs_high_band_gain_b +
                ", self_snr=" + self_snr +
                ", self_ldpc_tlv_err_ratio=" + self_ldpc_tlv_err_ratio +
                ", self_ldpc_num_err_ratio=" + self_ldpc_num_err_ratio +
                ", self_gain_a=" + self_gain_a +
                ", self_gain_b=" + self_gain_b +
                ", self_tx_mcs=" + self_tx_mcs +
                ", self_tx_chan=" + self_tx_chan +
                ", self_tx_power=" + self_tx_power +
                ", self_tx_freq_khz=" + self_tx_freq_khz +
                ", self_lfs_low_band_chan_snr=" + self_lfs_low_band_chan_snr +
                ", self_lfs_low_band_gain_a=" + self_lfs_low_band_gain_a +
                ", self_lfs_low_band_gain_b=" + self_lfs_low_band_gain_b +
                ", self_lfs_high_band_chan_snr=" + self_lfs_high_band_chan_snr +
                ", self_lfs_high_band_gain_a=" + self_lfs_high_band_gain_a +
                ", self_lfs_high_band_gain_b=" + self_lfs_high_band_gain_b +
                '}';
    }

    @Override
    public AR80301V1Info clone() {
        try {
            // Object.clone copies every field value; since all fields here are primitives, the
            // copy and the original can then be changed independently.
            return (AR80301V1Info) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, so any exception here would
            // mean that declaration was removed.
            throw new AssertionError();
        }
    }
}
