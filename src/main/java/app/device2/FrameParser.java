package app.device2;

import com.galbedex.rcsdk.log.Logger;
import app.stream.ByteProcessor;

/**
 * Byte-stream state machine that extracts complete protocol frames.
 *
 * <p>Frame structure: {@code HEADER_1(0x55) | HEADER_2(0x66) | VERSION |
 * PAYLOAD_LEN(2B) | SEQ(2B) | CMD | PAYLOAD(NB) | CHECKSUM(2B)}
 *
 * <p>Frames are re-assembled from arbitrarily-chunked input.
 * Bytes outside a frame are collected and returned as plain application data.
 *
 * <p>State machine: idle → got_header1 → header_collect → payload_collect.
 * On a corrupted frame the collected bytes are retroactively promoted to application data.
 *
 * <p>Subclass only needs to implement {@link #onFrameComplete()} to process parsed frames.
 */
public abstract class FrameParser implements ByteProcessor {

    static final byte HEADER_1 = (byte) 0x55;
    static final byte HEADER_2 = (byte) 0x66;

    public final byte[] frameBuffer = new byte[2048];
    public int frameFill = 0;
    public int parseState = 0;
    public int expectedLength = 0;
    public byte[] outBuffer = new byte[4096];
    public int outLength = 0;
    public short sequence = 0;

    /**
     * Called when a complete, valid frame is assembled and validated.
     * Subclasses parse its contents.
     * Frame data is available in {@link #frameBuffer}, with the command at offset 7 and
     * its data from offset 8 up to {@code expectedLength-2} (before CRC).
     */
    public abstract void onFrameComplete();

    // Moves the partially collected frame bytes to the output, growing the output buffer if needed.
    public final void flushFrame() {
        if (outLength + frameFill + 1 > outBuffer.length) {
            byte[] grown = new byte[outBuffer.length * 2];
            System.arraycopy(outBuffer, 0, grown, 0, outLength);
            outBuffer = grown;
        }
        if (frameFill > 0) {
            System.arraycopy(frameBuffer, 0, outBuffer, outLength, frameFill);
            outLength += frameFill;
        }
    }

    // Appends one byte to the output, growing the output buffer if needed.
    private void appendOut(byte b) {
        if (outLength + 1 > outBuffer.length) {
            byte[] grown = new byte[outBuffer.length * 2];
            System.arraycopy(outBuffer, 0, grown, 0, outLength);
            outBuffer = grown;
        }
        outBuffer[outLength++] = b;
    }

    // Builds a frame ready to write:
    // HDR1 | HDR2 | VER | PAYLOAD_LEN(2B) | SEQ(2B) | CMD | DATA | CRC(2B, covers HDR1..DATA)
    public final byte[] buildFrame(int cmd, byte[] data) {
        int dataLen = data != null ? data.length : 0;
        byte[] frame = new byte[dataLen + 10];
        frame[0] = HEADER_1;
        frame[1] = HEADER_2;
        frame[2] = 0x01;
        Logger.writeShort(frame, 3, (short) dataLen);
        Logger.writeShort(frame, 5, sequence++);
        frame[7] = (byte) cmd;
        if (dataLen > 0) {
            System.arraycopy(data, 0, frame, 8, dataLen);
        }
        int crcOffset = dataLen + 8;
        Logger.writeShort(frame, crcOffset, (short) VideoSession.checksum(crcOffset, frame));
        return frame;
    }

    @Override
    public byte[] process(byte[] incoming) {
        for (byte byt : incoming) {
            switch (parseState) {
                case 0:
                    if (byt == HEADER_1) {
                        frameBuffer[frameFill++] = byt;
                        parseState = 1;
                    } else {
                        appendOut(byt);
                    }
                    break;

                case 1:
                    if (byt == HEADER_1) {
                        flushFrame();
                        frameFill = 0;
                        frameBuffer[frameFill++] = byt;
                        parseState = 1;
                    } else if (byt == HEADER_2) {
                        frameBuffer[frameFill++] = byt;
                        parseState = 2;
                        expectedLength = 5;
                    } else {
                        flushFrame();
                        frameFill = 0;
                        appendOut(byt);
                        parseState = 0;
                    }
                    break;

                case 2:
                    frameBuffer[frameFill++] = byt;
                    if (frameFill >= expectedLength) {
                        parseState = 3;
                        int payloadLen = Logger.readShort(3, frameBuffer) & 0xFFFF;
                        expectedLength = payloadLen + 10;
                        if (expectedLength > 2048) {
                            flushFrame();
                            frameFill = 0;
                            parseState = 0;
                        }
                    }
                    break;

                case 3:
                    frameBuffer[frameFill++] = byt;
                    if (frameFill >= expectedLength) {
                        int expectedCrc = VideoSession.checksum(expectedLength - 2, frameBuffer);
                        int actualCrc = Logger.readShort(expectedLength - 2, frameBuffer) & 0xFFFF;
                        if (expectedCrc == actualCrc) {
                            onFrameComplete();
                            frameFill = 0;
                            parseState = 0;
                        } else {
                            flushFrame();
                            frameFill = 0;
                            parseState = 0;
                        }
                    }
                    break;
            }
        }

        if (outLength > 0) {
            byte[] result = new byte[outLength];
            System.arraycopy(outBuffer, 0, result, 0, outLength);
            outLength = 0;
            return result;
        }
        return null;
    }
}
