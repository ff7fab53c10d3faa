/*
 * Holds the link status integers and MAC string that getStatus fills from a status reply.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

public class AR8030Status implements Cloneable{

    /**
     * Defaults to eight zeros, but the setter replaces the whole array, so its length follows
     * whatever the reply contained.
     */
    private int[] link_status_state = new int[8];

    private String mac;

    public int[] getLink_status_state() {
        return link_status_state;
    }

    public String getMac() {
        return mac;
    }

    public void setLink_status_state(int[] link_status_state) {
        this.link_status_state = link_status_state;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Object.clone is shallow, so the copy shares the same link status array with the original.
     */
    @Override
    public AR8030Status clone() {
        AR8030Status result = null;
        try {
            result = (AR8030Status)super.clone();
        } catch(CloneNotSupportedException e) {throw new AssertionError();}
        return result;
    }
}
