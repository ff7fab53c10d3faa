// STAND-IN (not part of the app): the drone link's frame format, as protocol/RecorderState.java writes
// (writeHeader) and reads (onBytesReceived) it, re-written here because the stand-in is compiled apart
// from the app and cannot import it:
//   0xFE | len | seq | 0 | header | msgId | payload[len] | crc lo | crc hi
// where crc is CRC-16/MCRF4XX (init 0xFFFF, reflected 0x1021, app.device2.VideoSession.crc16) over the
// first len + 6 bytes, the 0xFE included. Message 109 is taken without checking its crc. All payload
// fields are little-endian (app/callbacks/CodedOutput, constraint/ByteStreamReader).
package stubs.dronesim;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Frame {
    final int seq;
    final int header;
    final int msgId;
    final byte[] payload;

    Frame(int seq, int header, int msgId, byte[] payload) {
        this.seq = seq;
        this.header = header;
        this.msgId = msgId;
        this.payload = payload;
    }

    /** CRC-16/MCRF4XX over the first len bytes of buf (VideoSession.crc16). */
    static int crc16(int len, byte[] buf) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            int tmp = (buf[i] ^ crc) & 0xFF;
            tmp = (tmp ^ (tmp << 4)) & 0xFF;
            crc = ((crc >> 8) ^ (tmp << 8) ^ (tmp << 3) ^ (tmp >> 4)) & 0xFFFF;
        }
        return crc;
    }

    /** A whole frame on the wire (RecorderState.writeHeader's layout). */
    static byte[] encode(int seq, int header, int msgId, byte[] payload) {
        if (payload.length > 255) throw new IllegalArgumentException("payload > 255 bytes: " + payload.length);
        byte[] out = new byte[payload.length + 8];
        out[0] = (byte) 0xFE;
        out[1] = (byte) payload.length;
        out[2] = (byte) seq;
        out[3] = 0;
        out[4] = (byte) header;
        out[5] = (byte) msgId;
        System.arraycopy(payload, 0, out, 6, payload.length);
        int crc = crc16(payload.length + 6, out);
        out[payload.length + 6] = (byte) crc;
        out[payload.length + 7] = (byte) (crc >> 8);
        return out;
    }

    /**
     * Splits a byte stream into frames the way RecorderState.onBytesReceived does: bytes before a 0xFE
     * are skipped, a frame ends at len + 8 bytes, a frame whose crc does not match is dropped (counted
     * in badCrc) and the search starts again at the next 0xFE.
     */
    static final class Assembler {
        private final byte[] buffer = new byte[264];
        private int length;
        int badCrc;

        List<Frame> feed(byte[] data, int off, int n) {
            List<Frame> frames = new ArrayList<>();
            for (int k = off; k < off + n; k++) {
                byte b = data[k];
                if (length >= buffer.length) {
                    length = 0;
                } else if (length == 0) {
                    if (b == (byte) 0xFE) buffer[length++] = b;
                } else {
                    buffer[length++] = b;
                    if (length >= 6 && length == (buffer[1] & 0xFF) + 8) {
                        int len = buffer[1] & 0xFF;
                        int got = (buffer[length - 2] & 0xFF) | ((buffer[length - 1] & 0xFF) << 8);
                        if (buffer[5] == 109 || crc16(length - 2, buffer) == got) {
                            byte[] payload = new byte[len];
                            System.arraycopy(buffer, 6, payload, 0, len);
                            frames.add(new Frame(buffer[2] & 0xFF, buffer[4] & 0xFF, buffer[5] & 0xFF, payload));
                        } else {
                            badCrc++;
                        }
                        length = 0;
                    }
                }
            }
            return frames;
        }
    }

    /** Little-endian payload writer (CodedOutput's writeRawByte/writeShortNoTag/writeFixed32NoTag). */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Out u8(int v) { bytes.write(v & 0xFF); return this; }
        Out i16(int v) { u8(v); u8(v >> 8); return this; }
        Out i32(int v) { i16(v); i16(v >> 16); return this; }
        Out f32(float v) { return i32(Float.floatToIntBits(v)); }
        Out raw(byte[] b) { bytes.write(b, 0, b.length); return this; }
        /** A zero-padded text field of n bytes (ByteStreamReader.readString / readFixedString). */
        Out text(String s, int n) {
            byte[] b = s.getBytes(StandardCharsets.US_ASCII);
            for (int i = 0; i < n; i++) u8(i < b.length ? b[i] : 0);
            return this;
        }
        Out zeros(int n) { for (int i = 0; i < n; i++) u8(0); return this; }
        int size() { return bytes.size(); }
        byte[] bytes() { return bytes.toByteArray(); }
    }

    /** Little-endian payload reader; reads past the end give 0, as ByteStreamReader does. */
    static final class In {
        private final byte[] data;
        private int pos;

        In(byte[] data) { this.data = data; }

        int remaining() { return data.length - pos; }
        int u8() { int v = pos < data.length ? data[pos] & 0xFF : 0; pos++; return v; }
        int i8() { return (byte) u8(); }
        int u16() { return u8() | (u8() << 8); }
        int i16() { return (short) u16(); }
        int i32() { return u16() | (u16() << 16); }
        float f32() { return Float.intBitsToFloat(i32()); }
        byte[] bytes(int n) {
            int m = Math.max(0, Math.min(n, data.length - pos));
            byte[] b = new byte[m];
            System.arraycopy(data, pos, b, 0, m);
            pos += n;
            return b;
        }
    }
}
