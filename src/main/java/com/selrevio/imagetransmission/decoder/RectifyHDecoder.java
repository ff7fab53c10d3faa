/*
 * Hardware decoder that keeps MediaCodec output in byte buffers and hands each decoded frame to
 * native code, which remaps it using the mapX and mapY tables. decodeFrame queues one input, pulls
 * at most one output, sizes the native matrix from the first output format, and undistorts the
 * frame. The surface callbacks inform the native side before the base class, and closeTestOutput
 * releases native state so the next frame sets it up again.
 */
package com.selrevio.imagetransmission.decoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.selrevio.imagetransmission.log.Logcat;

import java.nio.ByteBuffer;

public class RectifyHDecoder extends HardDecoder {

    /**
     * Remap tables given at construction and passed unchanged to every native call.
     */
    public final double[] mapX;
    public final double[] mapY;

    /**
     * Default size, used until initialize reads the real size from the first decoded output
     * format.
     */
    public int frameWidth = 1280;

    public int frameHeight = 720;

    public volatile boolean initialized = false;

    /**
     * Counter for presentation timestamps: each queued input gets ++frameCount2 * 200, giving 200,
     * 400, 600 and so on.
     */
    public int frameCount2 = 0;

    public RectifyHDecoder(Context context, int decodeType, double[] mapX, double[] mapY) {
        super(context, decodeType);
        this.mapX = mapX;
        this.mapY = mapY;
        nativeInit();
    }

    static {
        // Loaded when the class is first used; the native methods below cannot be called if the
        // library fails to load.
        System.loadLibrary("videorectify");
    }


    private native int nativeInit();

    private native void nativeRelease();

    private native int nativeInitializeMatrix(int width, int height, double[] mapX, double[] mapY);

    private native int undistortYuv420sp(byte[] yuvFrame, int width, int height, double[] mapX, double[] mapY);

    private native int undistortYuv420Planner(byte[] yuvFrame, int width, int height, double[] mapX, double[] mapY);

    private native int nativeOnSurfaceDestroy(Surface surface);

    private native int nativeIsSurfaceAvailable();

    private native int nativeUpdateSurface(Surface surface);

    /**
     * Only the first call takes effect; later calls are ignored until closeTestOutput clears
     * initialized.
     */
    public final void initialize(int frameWidth, int frameHeight) {
        Logcat.d("RectifyHDecoder", "init, initialized ? " + initialized + "frameWidth: " + frameWidth + ", frameHeight: " + frameHeight);
        if (!initialized) {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            nativeInitializeMatrix(frameWidth, frameHeight, mapX, mapY);
            initialized = true;
        }
    }

    @Override
    public final boolean isAvailable() {
        // The native check reports 0 when a surface is ready.
        return nativeIsSurfaceAvailable() == 0;
    }

    public final void undistortFrame(ByteBuffer recvBuffer, int colorFormat) {
        Logcat.d("RectifyHDecoder", "onBufferUpdated, colorFormat: " + colorFormat);
        // Copies the bytes between position and limit, which moves the buffer's position forward.
        byte[] rawImage = new byte[recvBuffer.limit() - recvBuffer.position()];
        recvBuffer.get(rawImage);
        // Semi-planar and flexible YUV share one native path and planar YUV uses another; any
        // other color format is left untouched.
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
            undistortYuv420sp(rawImage, frameWidth, frameHeight, mapX, mapY);
        } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            undistortYuv420Planner(rawImage, frameWidth, frameHeight, mapX, mapY);
        }
    }

    @Override
    public final void closeTestOutput() {
        Logcat.d("RectifyHDecoder", "release, start surface: " + mSurface);
        super.closeTestOutput();
        initialized = false;
        // Runs after the base cleanup; with initialized false, the matrix is rebuilt on the next
        // decoded frame.
        nativeRelease();
        mSurface = null;
        Logcat.d("RectifyHDecoder", "release, surface: " + mSurface);
    }

    @Override
    public final void configureDecoder(Surface surface) {
        if (codec != null) {
            // The surface argument is not passed on; configuring with no surface keeps output in
            // buffers that decodeFrame reads back.
            codec.configure(mediaFormat, null, null, 0);
            codec.start();
        }
    }

    @Override
    public final void onSurfaceCreated(Surface p1) {
        nativeUpdateSurface(p1);
        super.onSurfaceCreated(p1);
    }

    @Override
    public final void onSurfaceDestroyed(Surface p1) {
        nativeOnSurfaceDestroy(p1);
        super.onSurfaceDestroyed(p1);
    }

    @Override
    public final void decodeFrame(byte[] tempData) {
        // Used only in the log line below.
        final boolean isKeyFrame = isKeyFrame(tempData);
        int inIndex;
        boolean inputFilled = false;
        // Loops until one input buffer has been queued; a failed dequeue tries again unless
        // needReset is set or codec becomes null.
        while (!needReset && codec != null) {
            try {
                inIndex = codec.dequeueInputBuffer(1000);
                Logcat.d("RectifyHDecoder", "inputBufferId: " + inIndex + ", isKeyFrame: " + isKeyFrame);
                if (inIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inIndex);
                    if (buffer == null) {
                        continue;
                    }
                    buffer.clear();
                    inputFilled = true;
                    if (tempData != null) {
                        buffer.put(tempData);
                        codec.queueInputBuffer(inIndex, 0, tempData.length, ++frameCount2 * 200, 0);
                    } else {
                        // A null frame is queued as an empty end-of-stream input.
                        codec.queueInputBuffer(inIndex, 0, 0, ++frameCount2 * 200, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int outputBufferId = codec.dequeueOutputBuffer(info, 1000);
                Logcat.d("RectifyHDecoder", "outputBufferId: " + outputBufferId);
                if (outputBufferId >= 0) {
                    MediaFormat outputFormat = codec.getOutputFormat(outputBufferId);
                    if (!initialized) {
                        // The first output supplies the width and height for the native matrix.
                        initialize(outputFormat.getInteger(MediaFormat.KEY_WIDTH), outputFormat.getInteger(MediaFormat.KEY_HEIGHT));
                    }

                    int colorFormat = outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    ByteBuffer buffer = codec.getOutputBuffer(outputBufferId);
                    undistortFrame(buffer, colorFormat);
                    // With render set to false the codec does not draw this buffer; its data has
                    // already been passed to undistortFrame.
                    codec.releaseOutputBuffer(outputBufferId, false);
                }
                if (!inputFilled) {
                    continue;
                }
            } catch (IllegalStateException e) {
                Logcat.e("RectifyHDecoder", "decodeFrame exception");
                e.printStackTrace();
                // On a codec state error the decoder is reset and reconfigured only when a surface
                // is known; the break below then drops this frame.
                resetDecoder();
                if (mSurface != null) {
                    configureDecoder(mSurface);
                    needReset = false;
                }
            }
            break;
        }

        Logcat.d("RectifyHDecoder", "decode end>>>>>>>>>>" + this);
    }
}
