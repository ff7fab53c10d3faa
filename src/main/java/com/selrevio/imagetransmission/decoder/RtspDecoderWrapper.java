/*
 * Feeds frames to a VideoDecoder and, when a frame listener is set, to the dispatcher's queue, in
 * one of two ways chosen by mode. Mode 0 passes each buffer through whole. Any other mode strips a
 * two-byte trailing sequence number, tracks gaps in seqOffset, and reports them through
 * onFramesLost before passing the rest on. onPacket queues FramePackets only in mode 1. decode
 * returns the milliseconds spent writing to the decoder and queueing.
 */
package com.selrevio.imagetransmission.decoder;

import com.selrevio.imagetransmission.log.Logcat;
import common.Config;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

public final class RtspDecoderWrapper extends BaseDecoderWrapper {
    public final int mode;

    public RtspDecoderWrapper(VideoDecoder decoder, int codecType, int mode) {
        super(decoder, codecType);
        this.mode = mode;
    }

    @Override
    public void onPacket(byte[] data, int seq) {
        switch(this.mode) {
            case 1:
                FramePacket packet = new FramePacket(seq, data);
                this.frameQueue.add(packet);
                break;
            default:
                break;
        }

    }

    @Override
    public final long decode(byte[] frameBuffer) {
        switch(this.mode) {
            case 0: {
                long decodeTime = System.currentTimeMillis();
                this.lastFrameSize = frameBuffer.length;
                VideoDecoder decoder = this.decoder;
                if (decoder != null) {
                    decoder.writeTestFrame(frameBuffer);
                }

                DecodeTask dispatcher = this.frameDispatcher;
                if (dispatcher != null) {
                    ((LinkedBlockingDeque)dispatcher.queue).add(frameBuffer);
                }

                return System.currentTimeMillis() - decodeTime;
            }
            default: {
                // Buffers need at least two bytes. For a shorter one, imageLen is negative and
                // copyOfRange throws.
                int dataLen = frameBuffer.length;
                int imageLen = dataLen - 2;
                int setting = Config.setting;
                byte[] imageData = Arrays.copyOfRange(frameBuffer, 0, imageLen);
                this.lastFrameSize = imageData.length;
                Logcat.d("RtspDecoderWrapper", "data len: " + dataLen + "， image len: " + this.lastFrameSize);
                // The last two bytes hold a little-endian sequence number
                int seqFirst = frameBuffer[imageLen] & 255;
                // Trailing bytes 0x34 0x12 give seqFirst 0x34 and seqSecond 0x1200, so seq is
                // 0x1234 (4660).
                int seqSecond = frameBuffer[dataLen - 1] << 8 & 0xff00;
                int seq = seqSecond | seqFirst;
                // A frame whose own seq is 0 also leaves lastSeq at 0, so the next frame skips
                // this check.
                if (this.lastSeq != 0) {
                    Logcat.d("RtspDecoderWrapper", this + ", seq: " + seq + ", mSeq: " + this.lastSeq);
                    int lastSeq = this.lastSeq;
                    long offset = this.seqOffset;
                    // A smaller sequence is taken as a 16-bit wrap. For lastSeq 65530 and seq 3,
                    // 65531-65535 and 0-2 are missing: the offset grows by 8 and frame loss is not
                    // reported.
                    if (seq < lastSeq) {
                        this.seqOffset = offset + (65535 - lastSeq) + seq;
                    } else {
                        // For lastSeq 10 and seq 13 the offset grows by 2. onFramesLost receives
                        // the running total, not this gap's count, and it is called even for a
                        // consecutive seq, when the total is unchanged.
                        long newOffset = this.seqOffset = offset + (seq - lastSeq - 1);
                        VideoDecoder decoder = this.decoder;
                        if (decoder != null) {
                            decoder.onFramesLost(newOffset);
                        }
                    }

                    if (this.seqOffset >= Long.MAX_VALUE) {
                        this.seqOffset = 0L;
                    }
                }

                // Updated before decoding, so the next gap is measured from this frame even when
                // the decoder is null.
                this.lastSeq = seq;
                long decodeTime = System.currentTimeMillis();
                VideoDecoder decoder = this.decoder;
                if (decoder != null) {
                    decoder.writeTestFrame(imageData);
                }

                DecodeTask dispatcher = this.frameDispatcher;
                if (dispatcher != null) {
                    ((LinkedBlockingDeque)dispatcher.queue).add(imageData);
                }

                return System.currentTimeMillis() - decodeTime;
            }
        }
    }
}
