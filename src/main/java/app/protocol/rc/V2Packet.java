/*
 * Serializes a DataPacket in the longer wire format, and reports activity from the frame header's
 * enabled flag, or false when no header is set.
 */
package app.protocol.rc;

import packet.Message2;

import app.adapter.CommandHeader;
import common.Config;
import app.frame.FrameHeader;

public final class V2Packet extends DataPacket {
    @Override 
    public final boolean isActive() {
        FrameHeader frameHeader = this.state;
        if (frameHeader != null) {
            return frameHeader.enabled;
        }
        return false;
    }

    // Layout: header, command, 4 bytes derived from the checksum of both, payload, 32-bit little-endian checksum.
    @Override 
    public final byte[] encode() {
        int length;
        FrameHeader frameHeader = this.state;
        CommandHeader commandHeader = this.command;
        byte[] bArr = this.payload;
        byte[] encode = frameHeader.encode();
        byte[] encode2 = commandHeader.encode();
        byte[] bArr2;
        if (bArr != null) {
            // Length is header + 3 command bytes + 4 derived bytes + payload + 4 checksum bytes.
            // Example: a 4-byte header and a 1-byte payload give 16 bytes: header and command at
            // 0–6, derived bytes at 7–10, payload at 11, and a checksum over bytes 0–11 at 12–15.
            // Without a payload, the same header gives 15 bytes.
            length = bArr.length + 8 + 3 + encode.length;
            bArr2 = new byte[length];
            System.arraycopy(bArr, 0, bArr2, encode.length + 7, bArr.length);
        } else {
            length = encode.length + 11;
            bArr2 = new byte[length];
        }
        // Header and command are staged in their own array so their checksum can be taken before
        // the whole frame is filled. The payload offset of header length + 7 relies on
        // Config.encrypt returning four bytes.
        byte[] bArr3 = new byte[encode.length + 3];
        System.arraycopy(encode, 0, bArr3, 0, encode.length);
        System.arraycopy(encode2, 0, bArr3, encode.length, 3);
        byte[] encrypt = Config.encrypt(Message2.checksum32(bArr3.length, bArr3));
        System.arraycopy(bArr3, 0, bArr2, 0, bArr3.length);
        System.arraycopy(encrypt, 0, bArr2, bArr3.length, encrypt.length);
        // The final checksum also covers the derived bytes and the payload, and it is written
        // lowest byte first.
        int checksum32 = Message2.checksum32(length - 4, bArr2);
        bArr2[length - 4] = (byte) (checksum32 & 0xFF);
        bArr2[length - 3] = (byte) ((checksum32 & 0xFF00) >>> 8);
        bArr2[length - 2] = (byte) ((16711680 & checksum32) >>> 16);
        bArr2[length - 1] = (byte) ((checksum32 & 0xFF000000) >>> 24);
        return bArr2;
    }
}
