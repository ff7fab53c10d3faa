/*
 * Base for platform video decoders: it keeps the encode mime, decode type, render surface and
 * decode listener, and leaves key-frame detection, stop and surface handling to subclasses.
 * writeTestFrame and closeTestOutput act only when test output is enabled and a stream is open.
 * They print any IOException rather than rethrowing it.
 */
package com.selrevio.imagetransmission.decoder;

import android.content.Context;
import android.view.Surface;

import com.selrevio.imagetransmission.contract.parser.RcDecoderParser;
import com.selrevio.imagetransmission.log.Logcat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class VideoDecoder {
    public static final int ENCODE_MIME_H264 = 1;
    public static final int ENCODE_MIME_H265 = 2;

    protected int mEncodeMime;
    /**
     * Set to 0 here; wrappers copy it through getDecodeType when the decoder is attached.
     */
    protected int mDecodeType;
    protected Surface mSurface;
    private SimpleDateFormat format;
    private FileOutputStream mOutputStream;
    private Context mContext;
    private String mVideoDirectory;
    protected IDecodeListener mDecodeListener;
    private boolean mEnableTest = false;

    public VideoDecoder(Context context, int encodeMime) {
        this.format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

        this.mContext = context;
        this.mEncodeMime = encodeMime;

        this.mDecodeType = 0;

    }

    public boolean isAvailable() {
        return true;
    }

    public final int getDecodeType() {
        return this.mDecodeType;
    }


    /**
     * The listener is stored as an IDecodeListener, so RcDecoderParser must implement that
     * interface.
     */
    public final void setDecodeListener(RcDecoderParser listener) {
        this.mDecodeListener = listener;
    }

    public final Surface getSurface() {
        Logcat.d("get surface, " + mSurface);
        return mSurface;
    }

    public abstract boolean isKeyFrame(byte[] data);

    public void closeTestOutput() {
        if (this.mEnableTest && this.mOutputStream != null) {
            try {
                this.mOutputStream.flush();
                this.mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void writeTestFrame(byte[] data) {
        if (this.mEnableTest && this.mOutputStream != null) {
            try {
                this.mOutputStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * RtspDecoderWrapper passes its running total of skipped sequence numbers here; the base
     * version ignores it.
     */
    public void onFramesLost(long seq) {}

    public abstract void stop();

    public abstract void onSurfaceCreated(Surface surface);

    public abstract void onSurfaceDestroyed(Surface surface);
}
