/*
 * Frames data in one of two wire layouts, picked once by protocolType. Type 0 uses a 2-byte head
 * 0x5566, a 10-byte header and a 16-bit trailing checksum. Any other type uses a 4-byte head
 * 0x5566AABB, an 18-byte header, a 32-bit header checksum and a 32-bit trailing checksum. Every
 * override branches on the same field, so head search, header size, length fields, flag bits and
 * checksum checks of one layout are always used together. resync and skipToNextPacket realign a
 * buffer on a head, extractPacket and getPayloadLength size a frame, and isCompletePacket checks
 * its checksums.
 */
package app.rc.protocol;

import app.core3.PortStream;
import app.frame.FrameHeader;
import com.selrevio.imagetransmission.contract.parser.BaseRCParser;
import com.selrevio.imagetransmission.contract.wrapper.BaseRCWrapper;
import com.selrevio.imagetransmission.log.Logcat;
import common.Config;
import packet.Message2;
import app.protocol.rc.V1Packet;
import app.protocol.rc.V2Packet;

import java.util.Arrays;

/** v1 / v2 frame stitcher with ACK and heartbeat hooks; type 0 is v1, any other type is v2. */
public final class RcProtocolWrapper extends BaseRCWrapper {

    /**
     * 0 selects the v1 layout; every other value, including 1, selects v2.
     */
    public final int protocolType;

    public RcProtocolWrapper(BaseRCParser parser, PortStream outputStream, int version) {
        super(parser, outputStream);
        this.protocolType = version;
        // Only version 1 starts a 500 ms heartbeat here. Since only 0 selects v1, such a wrapper
        // frames with the v2 layout; version 0 and all others start no heartbeat.
        switch (version) {
            case 1:
                startHeartbeat(500L);
                return;
            default:
                return;
        }
    }

    /**
     * Scans every offset, so a v1 head starting at any index before the bound is found. The bound
     * idx < length - 2 skips a head in the last two bytes, and input shorter than 3 bytes
     * always returns -1.
     */
    public static int indexOfHeadV1(byte[] data) {
        if (data == null) return -1;
        int end = data.length;
        for (int idx = 0; idx < (end - 2); idx++) {
            // Masking with 0xFF00 and 0xFF packs the pair big-endian without sign extension, for
            // example bytes 0x55, 0x66 give 0x5500 | 0x66 = 0x5566.
            short hi = (short) ((data[idx] << 8) & 0xFF00);
            short lo = (short) (data[idx + 1] & 0xFF);
            if ((hi | lo) == 0x5566) return idx;
        }
        return -1;
    }

    public static int indexOfHeadV2(byte[] data) {
        if (data == null) return -1;
        int end = data.length;
        // Steps by 1, so heads at any offset are matched. A head that ends exactly at
        // the end of the array is not checked, and arrays of 4 bytes or fewer always return -1.
        for (int idx = 0; idx < (end - 4); idx++) {
            // Packs four bytes big-endian, for example 55 66 AA BB give 0x5566AABB. Each mask
            // stops a byte at or above 0x80 from sign-extending over the higher bytes.
            int v = (int) (((data[idx] << 24) & 0xFF000000)
                | ((data[idx + 1] << 16) & 0xFF0000)
                | ((data[idx + 2] << 8) & 0xFF00)
                | (data[idx + 3] & 0xFF));
            // 0x5566AABB is above Integer.MAX_VALUE, so the literal is a negative int; v is built
            // as an int with the same bits, so the comparison still matches.
            if (v == 0x5566AABB) return idx;
        }
        return -1;
    }

    @Override public final byte[] resync(byte[] buffer) {
        byte[] out = null;
        switch (protocolType) {
            default:
                // Returns a copy from the first head to the end of the buffer, or null when no
                // head is found or the buffer is null. Since offset + keep equals buffer.length, a
                // 20-byte buffer with a head at 6 yields 14 bytes.
                int offset = indexOfHeadV2(buffer);
                if (offset != -1) {
                    int keep = buffer.length - offset;
                    int mode = Config.mode;
                    out = Arrays.copyOfRange(buffer, offset, offset + keep);
                }
                break;
            case 0:
                offset = indexOfHeadV1(buffer);
                if (offset != -1) {
                    int keep = buffer.length - offset;
                    int mode = Config.mode;
                    out = Arrays.copyOfRange(buffer, offset, offset + keep);
                }
                break;
        }
        return out;
    }

    @Override public final boolean needsAck(byte[] header) {
        switch (protocolType) {
            default:
                // Bit 0 of the flag byte marks a frame that asks for an ACK; the byte is header[4]
                // for v2 and header[2] for v1. A null header or one shorter than the header size
                // gives false.
                return (header != null) && (header.length >= 18) && ((header[4] & 1) == 1);
            case 0:
                return (header != null) && (header.length >= 10) && ((header[2] & 1) == 1);
        }
    }

    @Override public final int expectedLength(int payloadLen) {
        switch (protocolType) {
            // Total frame length is the fixed size plus the payload, for example a 100-byte
            // payload gives 118 for v2 and 110 for v1.
            default: return 18 + payloadLen;
            case 0: return 10 + payloadLen;
        }
    }

    @Override public final int getExpectedType() {
        switch (protocolType) {
            // Same value getPackageType returns when its input starts with a valid head, so the
            // two can be compared directly.
            default: return 0x5566AABB;
            case 0: return 0x5566;
        }
    }

    @Override public final Message2 newPacket() {
        switch (protocolType) {
            default: {
                // Each call builds a new packet whose FrameHeader argument (2 or 1) follows the
                // layout; BaseWrapper.pollPacket relies on this when sendQueue is empty.
                V2Packet m = new V2Packet();
                m.state = new FrameHeader(2);
                return m;
            }
            case 0: {
                V1Packet m = new V1Packet();
                m.state = new FrameHeader(1);
                return m;
            }
        }
    }

    @Override public final byte[] skipToNextPacket(byte[] bad) {
        byte[] result = null;
        switch (protocolType) {
            default:
                if ((bad != null) && (bad.length != 0)) {
                    byte[] src = bad;
                    int end = src.length;
                    int mode = Config.mode;
                    // Drops the 4-byte head of the rejected frame so the search cannot find the
                    // same head again, then returns a copy from the next head to the end, or null
                    // if none remains.
                    bad = Arrays.copyOfRange(src, 4, end);
                    int offset = indexOfHeadV2(bad);
                    String tag = "RCWrapperV2";
                    String msg1 = "invalid protocol from full data, throw head and find index: ";
                    Logcat.e(tag, msg1 + offset);
                    if (offset != -1) {
                        int end2 = bad.length;
                        int keep = end2 - offset;
                        int end3 = keep + offset;
                        result = Arrays.copyOfRange(bad, offset, end3);
                    }
                }
                break;
            case 0:
                if ((bad != null) && (bad.length != 0)) {
                    byte[] src = bad;
                    int end = src.length;
                    int mode = Config.mode;
                    // Same as the v2 branch with a 2-byte head. For example, a 30-byte buffer
                    // whose next head sits at 12 shrinks to 28 bytes, finds the head at 10 and
                    // returns 18 bytes, the original indexes 12 to 29.
                    bad = Arrays.copyOfRange(src, 2, end);
                    int offset = indexOfHeadV1(bad);
                    String tag = "RCWrapper";
                    String msg1 = "invalid protocol from full data, throw head and find index: ";
                    Logcat.e(tag, msg1 + offset);
                    if (offset != -1) {
                        int end2 = bad.length;
                        int keep = end2 - offset;
                        int end3 = keep + offset;
                        result = Arrays.copyOfRange(bad, offset, end3);
                    }
                }
                break;
        }
        return result;
    }

    @Override public final int getPackageType(byte[] meta) {
        switch (protocolType) {
            default:
                // Reads the head big-endian, four bytes for v2 and two for v1. There is no null or
                // length check, so meta must hold at least that many bytes.
                int hi = (meta[0] << 24) & 0xFF000000;
                int t = (int) (hi
                    | ((meta[1] << 16) & 0xFF0000)
                    | ((meta[2] << 8) & 0xFF00)
                    | (meta[3] & 0xFF));
                return t;
            case 0:
                int v = ((meta[0] << 8) & 0xFF00) | (meta[1] & 0xFF);
                return v;
        }
    }

    @Override public final boolean isCompletePacket(byte[] packet) {
        // Anything shorter than the header size is rejected first. For v2 this guarantees that
        // indexes 10 to 13, read just below, exist.
        if (packet == null || packet.length < getHeaderSize()) {
            return false;
        }
        boolean result = true;
        switch (protocolType) {
            default:
                int mode = Config.mode;
                byte[] head = Arrays.copyOfRange(packet, 0, 10);
                // The header checksum is computed over bytes 0 to 9 and stored little-endian at
                // bytes 10 to 13, unlike the big-endian head. If it fails, the trailer is never
                // checked.
                int expected = Message2.checksum32(head.length, head);
                int packHead = (int) ((packet[13] << 24) & 0xFF000000
                    | ((packet[12] << 16) & 0xFF0000)
                    | ((packet[11] << 8) & 0xFF00)
                    | (packet[10] & 0xFF));
                if (packHead != expected) {
                    String tag = "RCProtocolV2";
                    String msg1 = "head check sum(";
                    String msg2 = ") not equals to calculated(";
                    String msg3 = ")";
                    Logcat.e(tag, msg1 + packHead + msg2 + expected + msg3);
                    result = false;
                } else {
                    int length = packet.length;
                    // The last four bytes hold the data checksum little-endian, for example bytes
                    // 78 56 34 12 give 0x12345678. checksum32 is called with packet.length - 4 as
                    // its length argument.
                    byte[] dataField = Arrays.copyOfRange(packet, length - 4, length);
                    int dataEntry = (int) ((dataField[3] << 24) & 0xFF000000
                        | ((dataField[2] << 16) & 0xFF0000)
                        | ((dataField[1] << 8) & 0xFF00)
                        | (dataField[0] & 0xFF));
                    int checkLength = packet.length - 4;
                    byte[] checkData = packet;
                    int calculated = Message2.checksum32(checkLength, checkData);
                    if (dataEntry != calculated) {
                        String tag = "RCProtocolV2";
                        String msg1 = "dataEntry from protocol not equal: ";
                        String msg2 = ", calculate value: ";
                        String msg3 = ", buffer: ";
                        String msg4 = "";
                        Logcat.e(tag, msg1 + dataEntry + msg2 + calculated + msg3 + msg4);
                        result = false;
                    }
                }
                break;
            case 0:
                int mlen = Config.mode;
                byte[] dataField = Arrays.copyOfRange(packet, packet.length - 2, packet.length);
                // v1 keeps a 16-bit checksum little-endian in the last two bytes, for example
                // 0x34, 0x12 give 0x1234. It is compared with checksum16 given packet.length - 2.
                int dataEntry = ((dataField[1] << 8) & 0xFF00) | (dataField[0] & 0xFF);
                int calculated = Message2.checksum16(packet.length - 2, packet);
                if (dataEntry != calculated) {
                    String str = "dataEntry from protocol not equal: ";
                    String msg = ", calculate value: ";
                    Logcat.e("RCProtocol", str + dataEntry + msg + calculated + ", buffer: ");
                    result = false;
                }
                break;
        }
        return result;
    }

    @Override public final int getPayloadLength(byte[] hdr) {
        switch (protocolType) {
            case 0:
                // Payload length is a little-endian 16-bit field, so it ranges from 0 to 65535.
                // For example, hdr[5] = 0x10 and hdr[6] = 0x02 give 0x0210 = 528 for v2, and
                // expectedLength then returns 546.
                int lo = hdr[3] & 0xFF;
                int hi = (hdr[4] << 8) & 0xFF00;
                int len = lo | hi;
                return len;
            default:
                lo = hdr[5] & 0xFF;
                hi = (hdr[6] << 8) & 0xFF00;
                len = lo | hi;
                return len;
        }
    }

    @Override public final boolean isAckPacket(byte[] hdr) {
        switch (protocolType) {
            default:
                // Bit 1 of the same flag byte that needsAck reads; for example, flags 0x02 mark an
                // ACK that does not itself ask for one, and 0x03 set both.
                return (hdr != null) && (hdr.length >= 18) && (((hdr[4] >>> 1) & 1) == 1);
            case 0:
                return (hdr != null) && (hdr.length >= 10) && (((hdr[2] >>> 1) & 1) == 1);
        }
    }

    @Override public final int getHeaderSize() {
        switch (protocolType) {
            default: return 18;
            case 0: return 10;
        }
    }

    @Override public final byte[] extractPacket(byte[] window) {
        switch (protocolType) {
            default:
                int mode = Config.mode;
                // Seven bytes for v2 (indexes 0 to 6) and five for v1 (0 to 4) reach exactly the
                // end of the payload length field that getPayloadLength reads. A shorter window is
                // padded with zeros by copyOfRange.
                byte[] version = Arrays.copyOfRange(window, 0, 7);
                return version;
            case 0:
                mode = Config.mode;
                version = Arrays.copyOfRange(window, 0, 5);
                return version;
        }
    }
}
