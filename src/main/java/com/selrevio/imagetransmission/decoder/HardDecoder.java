/*
 * Decodes H.264 or H.265 frames with an Android MediaCodec that renders straight to a Surface. The
 * volatile flag needReset gates decoding. It is true from construction until onSurfaceCreated
 * configures and starts the codec, and surface loss, stop and closeTestOutput set it again.
 * Resets, stops, reconfiguration and release run under lock, and writeTestFrame holds the same
 * lock around decodeFrame, so a frame is not fed while the codec is being reset or released. Each
 * call queues one input buffer and renders at most one output buffer.
 */
package com.selrevio.imagetransmission.decoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.selrevio.imagetransmission.log.Logcat;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class HardDecoder extends VideoDecoder {
    public volatile boolean needReset = true;
    public MediaCodec codec;
    public MediaFormat mediaFormat;
    public final Object lock = new Object();
    /**
     * Counts consecutive INFO_TRY_AGAIN_LATER results. Above 100, the codec is reset and
     * reconfigured on the current surface. Any rendered output buffer or format change sets the
     * count back to 0.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Source of presentation timestamps: each queued input gets ++frameCount * 200, so the first
     * frame is stamped 200 µs and the fifth 1000 µs.
     */
    public int frameCount = 0;
    public long lastFrameTime = 0;

    public HardDecoder(Context context, int encodeMime) {
        super(context, encodeMime);
        mEncodeMime = encodeMime;
        this.mDecodeType = 0;

        String mime = MediaFormat.MIMETYPE_VIDEO_AVC;
        if (mEncodeMime == ENCODE_MIME_H265) {
            mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
        }
        // The codec is only created here, not configured, so needReset stays true and
        // writeTestFrame skips frames until onSurfaceCreated. If creation throws, codec stays null
        // and decodeFrame's loop never runs.
        mediaFormat = MediaFormat.createVideoFormat(mime, 320, 240);
        try {
            codec = MediaCodec.createDecoderByType(mime);
            MediaCodecInfo info = codec.getCodecInfo();
            MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);
            Logcat.d("HardDecoder", "colorFormats: " + Arrays.toString(capabilities.colorFormats));
        } catch (IOException e) {
            e.printStackTrace();
            IDecodeListener decodeListener = this.mDecodeListener;
            if (decodeListener != null) {
                decodeListener.onDecodeFailed(0, 1);
            }
        }
    }

    @Override
    public final boolean isKeyFrame(byte[] data) {
        // Index 4 is read as the NAL header, the byte after a four-byte start code, so shorter
        // input is never a key frame.
        if (data != null && data.length >= 5) {
            boolean isKeyFrame = false;
            if (mEncodeMime == ENCODE_MIME_H265) {
                // HEVC NAL unit type; 16..21 are random access pictures
                byte type = (byte)((data[4] & 126) >> 1);
                Logcat.d("HardDecoder", "type: " + type);
                // For header byte 0x26, (38 & 126) >> 1 = 19, which is inside the range. Byte 0x02
                // gives 1 and is not a key frame.
                if (type >= 16 && type <= 21) {
                    isKeyFrame = true;
                }
                return isKeyFrame;
            } else {
                // H.264 NAL header 0x65 marks an IDR slice
                int b = data[4] & 255;
                Logcat.d("HardDecoder", "type: " + b);
                return b == 101;
            }
        } else {
            return false;
        }
    }

    @Override
    public void writeTestFrame(byte[] data) {
        super.writeTestFrame(data);
        long now = System.currentTimeMillis();
        Logcat.d("HardDecoder", "diff >>>>>>>> " + (now - lastFrameTime) + ", length: " + data.length);
        // Checked before taking the lock, so a frame that arrives while the codec is down is
        // skipped without waiting. decodeFrame checks the flag again in its loop.
        if (!needReset) {
            synchronized(lock) {
                decodeFrame(data);
            }
        }
        lastFrameTime = now;
    }


    @Override
    public void closeTestOutput() {
        super.closeTestOutput();
        // Set before waiting for the lock, so a decode loop on another thread sees it, leaves, and
        // frees the lock.
        needReset = true;
        synchronized(lock) {
            Logcat.d("HardDecoder", "release in sync lock");
            needReset = true;
            Logcat.d("HardDecoder", "release decoder start");
            resetDecoder();
            // Afterwards codec and mediaFormat are null, so onSurfaceCreated configures nothing
            // and decodeFrame returns at once.
            if (codec != null) {
                codec.release();
                codec = null;
            }

            Logcat.d("HardDecoder", "release decoder end");
            mediaFormat = null;
        }
    }

    public void configureDecoder(Surface surface) {
        try {
            if (codec != null) {
                codec.configure(mediaFormat, surface, null, 0);
                codec.start();
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logcat.e("HardDecoder", "failed to config decoder, surface: " + surface, e);
        }
    }

    /**
     * Leaves needReset true; only onSurfaceCreated, or a reconfigure after a decode error, clears
     * it, so decoding stays off until a surface is configured.
     */
    public final void resetDecoder() {
        Logcat.d("HardDecoder", "resetDecoder start");
        if (codec != null) {
            needReset = true;
            try {
                // MediaCodec.reset returns the codec to the Uninitialized state, so it must be
                // configured and started again before it can decode.
                codec.reset();
            } catch (MediaCodec.CodecException e) {
                Logcat.d("HardDecoder", "failed to reset decoder" , e);
            }
        }
        Logcat.d("HardDecoder", "resetDecoder end");
    }


    @Override
    public final void stop() {
        synchronized(lock) {
            if (codec != null) {
                codec.stop();
            }
            // No configure follows, so decoding stays off until the next onSurfaceCreated.
            resetDecoder();
        }
    }



    @Override
    public void onSurfaceCreated(Surface surface) {
        mSurface = surface;
        needReset = true;
        synchronized(lock) {
            // Resetting first puts the codec in the state that configure requires, even if it was
            // already running.
            resetDecoder();
            Logcat.d("HardDecoder", "onSurfaceCreate, mDecoder: " + this.codec);
            configureDecoder(surface);
            needReset = false;
        }
    }

    /**
     * Callers must hold lock. The loop repeats until an input buffer is queued, waiting up to 1 ms
     * for input and 1 ms for output on each pass. Null data queues an empty end-of-stream buffer
     * instead.
     */
    public void decodeFrame(byte[] data) {
        boolean isKeyFrame = isKeyFrame(data);
        boolean isDataDecoded = false;
        while(!needReset && codec != null) {
            try {
                int inputBufferIndex = codec.dequeueInputBuffer(1000L);
                Logcat.d("HardDecoder", "inputBufferId: " + inputBufferIndex + ", isKeyFrame: " + isKeyFrame);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
                    if (inputBuffer == null) {
                        continue;
                    }

                    ((Buffer) inputBuffer).clear();
                    if (data != null) {
                        inputBuffer.put(data);
                        codec.queueInputBuffer(inputBufferIndex, 0, data.length, ++frameCount * 200, 0);

                    } else {
                        codec.queueInputBuffer(inputBufferIndex, 0, 0, ++frameCount * 200, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }

                    isDataDecoded = true;
                }

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 1000L);
                Logcat.d("HardDecoder", "outputBufferId: " + outputBufferIndex);
                if (outputBufferIndex >= 0) {
                    codec.getOutputBuffer(outputBufferIndex);
                    codec.getOutputFormat(outputBufferIndex);
                    // Passing true renders the buffer to the configured surface.
                    codec.releaseOutputBuffer(outputBufferIndex, true);
                    retryCount.set(0);
                } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    int retry = retryCount.incrementAndGet();
                    if (retry > 100) {
                        Logcat.e("HardDecoder", "retry get to max, reset decoder");
                        // This thread already holds lock, and Java monitors are reentrant, so the
                        // reset and reconfigure run inside this call.
                        onSurfaceCreated(mSurface);
                        retryCount.set(0);
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    {
                        MediaFormat format = codec.getOutputFormat();
                        retryCount.set(0);
                        Logcat.w("HardDecoder", "output format changed, format: " + format);
                    }
                }

                // If no input buffer is free yet, the loop tries again; draining output in the
                // meantime can free one.
                if (!isDataDecoded) {
                    continue;
                }
            } catch (IllegalStateException e) {
                Logcat.e("HardDecoder", "decodeFrame exception");
                resetDecoder();
                if (mSurface != null) {
                    configureDecoder(mSurface);
                    needReset = false;
                }
            }
            break;
        }

        Logcat.d("HardDecoder", "decode end>>>>>>>>>>");
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        mSurface = null;
        Logcat.d("HardDecoder", "onSurfaceDestroy, surface: " + surface);
        needReset = true;
        synchronized(lock) {
            if (codec != null) {
                try {
                    codec.flush();
                    resetDecoder();
                    codec.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
