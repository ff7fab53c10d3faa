/*
 * Serializes a DataPacket in the shorter wire format, closed by a 16-bit checksum over every byte
 * before it.
 */
package app.protocol.rc;

import packet.Message2;

import app.adapter.CommandHeader;
import app.frame.FrameHeader;

public final class V1Packet extends DataPacket {
    // Layout: header, command, payload, 16-bit little-endian checksum.
    @Override 
    public final byte[] encode() {
        int length;
        FrameHeader frameHeader = this.state;
        CommandHeader commandHeader = this.command;
        byte[] bArr = this.payload;
        byte[] encode = frameHeader.encode();
        byte[] encode2 = commandHeader.encode();
        byte[] bArr2;
        // Total length is header + 3 command bytes + payload + 2 checksum bytes. Example: a 4-byte
        // header and a 1-byte payload give 10 bytes, with the payload at index 7 and the checksum
        // over bytes 0–7 stored at 8 and 9. Without a payload, the same header gives 9 bytes.
        if (bArr != null) {
            length = bArr.length + 2 + 3 + encode.length;
            bArr2 = new byte[length];
            System.arraycopy(bArr, 0, bArr2, encode.length + 3, bArr.length);
        } else {
            length = encode.length + 5;
            bArr2 = new byte[length];
        }
        System.arraycopy(encode, 0, bArr2, 0, encode.length);
        // Only the first three bytes of the command encoding are copied.
        System.arraycopy(encode2, 0, bArr2, encode.length, 3);
        int checksum16 = Message2.checksum16(length - 2, bArr2);
        bArr2[length - 2] = (byte) (checksum16 & 0xFF);
        bArr2[length - 1] = (byte) ((checksum16 & 0xFF00) >>> 8);
        return bArr2;
    }
}
