/*
 * Pairs a received frame's bytes with its sequence number for the wrapper's packet queue.
 */
package com.selrevio.imagetransmission.decoder;

public final class FramePacket {
    public final byte[] data;
    public int seq;

    public FramePacket(int seq, byte[] data) {
        this.data = data;
        this.seq = seq;
    }
}
