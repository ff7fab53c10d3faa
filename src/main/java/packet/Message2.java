package packet;

import java.util.zip.CRC32;

/**
 * Base of every packet that travels over an RC / image-transmission link: the RC protocol frames
 * (V1Packet, V2Packet, ExtendedFrame) and the RTSP messages. The send loop stamps a sequence
 * number, serializes the packet and, when the packet asks for it, waits for the reply.
 *
 * Subclasses were written against several names for the same step; each name below falls back to
 * the next one, so a subclass overrides whichever it uses:
 * toBytes -> encode -> buildPayload -> getData; requiresAck -> isActive -> isEnabled;
 * obtain -> initFrom -> resolve; setSequence -> setCSeq.
 * The static checksums are the link CRCs (CRC-16/XMODEM for v1 frames, CRC-32 for v2 frames).
 */
public abstract class Message2 {

    /** The last sequence number stamped on this packet. */
    public int sequence;

    /** Stamps the send sequence number. */
    public void setSequence(int sequence) {
        setCSeq(sequence);
    }

    public void setCSeq(int sequence) {
        this.sequence = sequence;
    }

    /** The bytes to write to the link. */
    public byte[] toBytes() {
        return encode();
    }

    public byte[] encode() {
        return buildPayload();
    }

    public byte[] buildPayload() {
        return getData();
    }

    public byte[] getData() {
        return new byte[0];
    }

    /** Whether the sender waits for a reply before the next packet. */
    public boolean requiresAck() {
        return isActive();
    }

    public boolean isActive() {
        return isEnabled();
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * A packet of this kind to send next, reusing message when it is of the same kind; null when
     * there is nothing to send.
     */
    public Message2 obtain(Message2 message) {
        return initFrom(message);
    }

    public Message2 initFrom(Message2 message) {
        return resolve(message);
    }

    public Message2 resolve(Message2 message) {
        return null;
    }

    /**
     * Turns this received packet into its acknowledgement before it is queued back to the
     * sender. The base packet carries nothing to change; frame kinds with ack flags override it.
     */
    public void prepareAck() {
    }

    /** CRC-16/XMODEM (polynomial 0x1021, initial 0) over the first length bytes of data. */
    public static int checksum16(int length, byte[] data) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    /** CRC-32 (IEEE, as in zip) over the first length bytes of data. */
    public static int checksum32(int length, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return (int) crc.getValue();
    }

    /** The v2 frame checksum; the same CRC-32. */
    public static int checksum(int length, byte[] data) {
        return checksum32(length, data);
    }

    /** The extended-frame checksum; the same CRC-32. */
    public static int computeCrc(int length, byte[] data) {
        return checksum32(length, data);
    }
}
