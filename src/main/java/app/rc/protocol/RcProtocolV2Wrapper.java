/*
 * Frames, checks and builds packets of the V2 RC protocol. Each packet starts with the big-endian
 * magic 0x5566AABB. Byte 4 carries ack flags, bytes 5 to 8 hold a little-endian payload length,
 * bytes 12 to 15 a little-endian checksum of bytes 0 to 11, and the last four bytes a checksum of
 * everything before them. The parsing overrides read these fields, while resync, skipToNextPacket
 * and indexOfMagic find a packet start in a byte stream. Each command method takes a frame from
 * pollPacket, sets its header flags, level, command id and payload, and hands it to addReceived;
 * wherever level is set it equals the payload's byte count.
 */
package app.rc.protocol;

import app.adapter.CommandHeader;
import common.Config;
import app.core3.PortStream;
import app.frame.ExtendedFrame;
import app.frame.FrameHeader;
import packet.Message2;
import stream.ParamBlock;

import com.selrevio.imagetransmission.contract.parser.BaseRCParser;
import com.selrevio.imagetransmission.contract.wrapper.BaseRCWrapper;
import com.selrevio.imagetransmission.log.Logcat;

import java.util.Arrays;
import java.util.Calendar;

public final class RcProtocolV2Wrapper extends BaseRCWrapper {
    public RcProtocolV2Wrapper(BaseRCParser parser, PortStream portStream) {
        super(parser, portStream);
    }

    @Override
    public final boolean isCompletePacket(byte[] payload) {
        int i = Config.debugLevel;
        byte[] header = Arrays.copyOfRange(payload, 0, 12);

        // the header checksum is stored little-endian in bytes 12..15
        int expectedHeader = Message2.checksum(header.length, header);
        // Each byte is masked after shifting because Java bytes are signed: a byte 0xFF would
        // otherwise widen to -1 and set every higher bit. Bytes 0x34, 0x12, 0x00, 0x00 at 12 to 15
        // give 0x1234.
        int headerDataEntry = (payload[15] << 24) & 0xFF000000
                | (payload[14] << 16) & 0x00FF0000
                | (payload[13] << 8) & 0x0000FF00
                | (payload[12] & 0x000000FF);

        // A header mismatch returns before the payload checksum is computed, so a corrupt header
        // never reaches the second check.
        if (expectedHeader != headerDataEntry) {
            Logcat.e("RCProtocolV2", "head check sum(" + headerDataEntry + ") not equals to " + "calculated(" + expectedHeader + ")");
            return false;
        }

        // the payload checksum is stored little-endian in the last four bytes
        int payloadLen = payload.length;
        byte[] payloadEnd = Arrays.copyOfRange(payload, payloadLen - 4, payloadLen);
        int payloadDataEntry = (payloadEnd[3] << 24) & 0xFF000000
                | (payloadEnd[2] << 16) & 0x00FF0000
                | (payloadEnd[1] << 8) & 0x0000FF00
                | (payloadEnd[0] & 0x000000FF);

        // The checksum covers every byte before the trailing four, header included, so the stored
        // value is not part of its own input; the header reads above need at least 16 bytes.
        int expectedPayload = Message2.checksum(payload.length - 4, payload);
        if (payloadDataEntry == expectedPayload) {
            return true;
        } else {
            Logcat.e("RCProtocolV2", "dataEntry from protocol not equal: " + payloadDataEntry + ", calculate value: " + expectedPayload + ", buffer: ");
            return false;
        }
    }

    @Override
    public final byte[] extractPacket(byte[] buf) {
        int i = Config.debugLevel;
        // Nine bytes are the magic, the flag byte and the four length bytes, exactly what
        // getPackageType and getPayloadLength read; buf must hold at least nine bytes.
        return Arrays.copyOfRange(buf, 0, 9);
    }

    @Override
    public final byte[] skipToNextPacket(byte[] buf) {
        // Null or empty input returns null; any other buffer must hold at least four bytes, since
        // copyOfRange rejects a start beyond the end.
        if (buf == null || buf.length == 0) return null;
        int i = Config.debugLevel;
        // Dropping the first four bytes skips the magic of the rejected packet, so the search
        // lands on the next one. With magics at offsets 0 and 10, payloadRange starts at 4, index
        // is 6, and the copy starts at original offset 10.
        byte[] payloadRange = Arrays.copyOfRange(buf, 4, buf.length);
        int index = indexOfMagic(payloadRange);
        Logcat.e("TcpWrapper", "invalid protocol from full data, throw head and find index: " + index);

        if (index != -1) {
            // The end bound reduces to payloadRange.length, so everything from the found magic to
            // the end is kept.
            return Arrays.copyOfRange(payloadRange, index, payloadRange.length - index + index);
        }
        return null;
    }

    @Override
    public final int getPayloadLength(byte[] buf) {
        // Bytes 5 to 8 are little-endian, unlike the big-endian magic: 0x10, 0x00, 0x00, 0x00
        // gives 16, which expectedLength turns into 36. buf needs at least nine bytes.
        int length = (buf[5] & 0x000000FF)
                | (buf[6] << 8) & 0x0000FF00
                | (buf[7] << 16) & 0x00FF0000
                | (buf[8] << 24) & 0xFF000000;

        return length;
    }

    @Override
    public final int getPackageType(byte[] buf) {
        // Big-endian, so a stream starting 55 66 AA BB yields 0x5566AABB, the value
        // getExpectedType returns.
        int magic = (buf[0] << 24) & 0xFF000000
                | (buf[1] << 16) & 0x00FF0000
                | (buf[2] << 8) & 0x0000FF00
                | (buf[3] & 0x000000FF);

        return magic;
    }

    @Override
    public final boolean isAckPacket(byte[] buf) {
        // Anything shorter than the 20-byte header counts as not an ack, so short input never
        // reaches byte 4.
        if (buf == null || buf.length < 20) {
            return false;
        }
        byte back = (byte) (0xFF & buf[4]);
        // Bit 1 of the flag byte marks an ack and bit 0, read by needsAck, a request for one:
        // flags 0x03 give true for both, 0x01 only for needsAck.
        return (back & 0x02) >>> 1 == 0x01;
    }

    @Override
    public final boolean needsAck(byte[] buf) {
        if (buf == null || buf.length < 20) {
            return false;
        }
        byte back = (byte) (0xFF & buf[4]);
        return (back & 0x01) == 0x01;
    }

    @Override
    public final int getExpectedType() {
        // Same constant as in indexOfMagic; changing one without the other breaks resync and
        // skipToNextPacket.
        return 0x5566AABB;
    }

    @Override
    public final Message2 newPacket() {
        // Command methods below cast each polled frame to ExtendedFrame, so frames handled by this
        // wrapper need to be of this type.
        return new ExtendedFrame();
    }

    @Override
    public final int getHeaderSize() {
        return 20;
    }

    @Override
    public final int expectedLength(int protocolLength) {
        // Total packet size is the fixed 20-byte header plus the length field: a length of 16
        // means 36 bytes are needed.
        return 20 + protocolLength;
    }

    @Override
    public final byte[] resync(byte[] buf) {
        // Unlike skipToNextPacket, the search starts at offset 0, so a buffer already starting
        // with the magic comes back whole as a copy; leading junk is dropped, and null means no
        // magic at all.
        int index = indexOfMagic(buf);
        if (index != -1) {
            int i = Config.debugLevel;
            return Arrays.copyOfRange(buf, index, (buf.length - index)+ index);
        }
        return null;
    }

    // scans every byte position for the big-endian packet magic
    public static int indexOfMagic(byte[] buf) {
        int magic = 0x5566AABB;
        // A null buffer, or one under four bytes where the loop never runs, gives -1.
        if (buf == null) return -1;
        int len = buf.length;
        // Every offset is tested, so a magic at an unaligned offset is found as well. The bound
        // includes the last four bytes. An 8-byte buffer checks offsets 0 to 4.
        for (int i = 0; i <= len - Integer.BYTES; i++) {
            // Assembled big-endian to match getPackageType, so only the bytes 55 66 AA BB in that
            // order match.
            int v = (buf[i] << 24) & 0xFF000000
                    | (buf[i + 1] << 16) & 0x00FF0000
                    | (buf[i + 2] << 8) & 0x0000FF00
                    | (buf[i + 3] & 0x000000FF);

            if (v == magic) {
                return i;
            }
        }

        return -1;
    }

    public final void sendPacket() {
        // The frame is passed through ExtendedFrame.reset and queued without setting any header
        // field or command id.
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        ExtendedFrame.reset(packet);
        super.addReceived(packet);
    }

    public final void sendPayloadByte(int payloadByte) {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 1;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 131;
        packet.commandHeader = commandHeader;
        // Only the low 8 bits survive the cast: 300 is sent as 44.
        packet.payload = new byte[]{(byte) payloadByte};
        super.addReceived(packet);
    }

    public final void sendCameraParams(ParamBlock cameraParams, int index, int length) {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        int mode = cameraParams.streamType;
        int reserved = cameraParams.encodeType;
        int startBatchNo = cameraParams.videoBitrate;
        int batchNum = cameraParams.videoFrameRate;
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 10;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 132;
        packet.commandHeader = commandHeader;
        // Layout: streamType, low byte of encodeType, then index, length, videoBitrate and
        // videoFrameRate as 16-bit little-endian pairs, ten bytes to match level 10. Higher bits
        // are dropped: a videoBitrate of 70000 (0x11170) goes out as 0x70, 0x11 and reads back as
        // 4464.
        packet.payload = new byte[]{
                (byte) mode,
                (byte) (reserved & 0xFF),
                (byte) (index & 0xFF), (byte) ((index >>> 8) & 0xFF),
                (byte) (length & 0xFF), (byte) ((length >>> 8) & 0xFF),
                (byte) (startBatchNo & 0xFF), (byte) ((startBatchNo >>> 8) & 0xFF),
                (byte) (batchNum & 0xFF), (byte) ((batchNum >>> 8) & 0xFF)
        };
        super.addReceived(packet);
    }

    public final void setCameraWorkMode(int workMode) {
        String str = "setCameraWorkMode, main: " + 0 + ", sub: " + workMode;
        // The Exception is only built to hand the log call the current stack; nothing is thrown.
        Logcat.d("TcpWrapper", str, new Exception("workMode"));
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 2;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 0x93;
        packet.commandHeader = commandHeader;
        // The first byte, the main mode, is always 0, matching the log line; the second is
        // workMode's low byte.
        packet.payload = new byte[]{(byte) 0, (byte) (workMode & 0xff)};
        super.addReceived(packet);
    }

    public final void sendDateTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
        // MINUTE and SECOND in the default time zone; MONTH counts from 0, hence the +1.
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = true;
        header.enabled = false;
        header.level = 7;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 145;
        packet.commandHeader = commandHeader;
        // The year takes two bytes, low byte first; each other field fits in one byte, seven bytes
        // in all for level 7.
        packet.payload = new byte[]{
                (byte) (year & 0xFF),
                (byte) (year >>> 8 & 0xFF),
                (byte) (month & 0xFF),
                (byte) (day & 0xFF),
                (byte) (hour & 0xFF),
                (byte) (minute & 0xFF),
                (byte) (second & 0xFF)
        };
        super.addReceived(packet);
    }

    public final void requestCameraWorkMode() {
        Logcat.d("TcpWrapper", "requestCameraWorkMode");
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 0;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 0x92;
        packet.commandHeader = commandHeader;
        packet.payload = null;
        super.addReceived(packet);
    }

    public final void resumeStream() {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 0;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 0xc0;
        packet.commandHeader = commandHeader;
        packet.payload = null;
        super.addReceived(packet);
    }

    public final void requestDefaultSettings() {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 0;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 0xa0;
        packet.commandHeader = commandHeader;
        packet.payload = null;
        super.addReceived(packet);
    }

    public final void sendSwitchCommand() {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 0;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 0xb4;
        packet.commandHeader = commandHeader;
        packet.payload = null;
        super.addReceived(packet);
    }

    public final void sendRecordCommand() {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 0;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 0x9d;
        packet.commandHeader = commandHeader;
        packet.payload = null;
        super.addReceived(packet);
    }

    public final void requestDeviceInfo() {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 0;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        // Same command id 0x85 and empty payload as requestBootRecordStatus, so both send
        // identical frames.
        commandHeader.cmdId = 0x85;
        packet.commandHeader = commandHeader;
        packet.payload = null;
        super.addReceived(packet);
    }

    public final void requestStatus() {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 0;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        // Same frame as requestFirmwareVersion, which also sends 0x94 with no payload.
        commandHeader.cmdId = 0x94;
        packet.commandHeader = commandHeader;
        packet.payload = null;
        super.addReceived(packet);
    }

    public final void sendBooleanFlag(boolean flag) {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 1;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = 0x90;
        packet.commandHeader = commandHeader;
        packet.payload = new byte[]{(byte) (flag ? 1 : 0)};
        super.addReceived(packet);
    }

    /**
     * A query with no payload: the camera answers with the report of the same command id, which
     * TcpRcParser hands to the camera listener.
     */
    private void requestQuery(int cmdId) {
        ExtendedFrame packet = (ExtendedFrame) pollPacket();
        FrameHeader header = packet.header;
        header.highPower = false;
        header.enabled = true;
        header.level = 0;
        packet.header = header;
        CommandHeader commandHeader = packet.commandHeader;
        commandHeader.cmdId = cmdId;
        packet.commandHeader = commandHeader;
        // A null payload goes with level 0, matching the other payload-free commands.
        packet.payload = null;
        super.addReceived(packet);
    }

    /** Asks whether the camera records from boot (answered by onBootRecordStatus). */
    public final void requestBootRecordStatus() {
        requestQuery(0x85);
    }

    /** Asks whether an SD card is in the camera (answered by onSdCardChanged). */
    public final void requestSdCardStatus() {
        requestQuery(0x8f);
    }

    /** Asks for the camera's version report (answered by onCameraInfoChanged with its type). */
    public final void requestFirmwareVersion() {
        requestQuery(0x94);
    }

    /** Asks for the gimbal lock mode (answered by onLockChanged). */
    public final void requestLockModeStatus() {
        requestQuery(0xb8);
    }

    /** Asks for the camera model (answered by onTypeChanged). */
    public final void requestModel() {
        requestQuery(0xa9);
    }

    /** Asks for the gimbal's angle-range mode (answered by onModeChanged). */
    public final void requestAngleRangeMode() {
        requestQuery(0xc2);
    }

    /** Asks for the camera's zoom (answered by onZoomChanged). */
    public final void requestMaxMinZoom() {
        requestQuery(0xac);
    }
}
