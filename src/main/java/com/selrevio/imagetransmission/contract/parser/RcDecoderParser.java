/*
 * Owns the video decoder for a parser and keeps its output surface, decode format and listeners in
 * step with it. initDecoder picks a hardware, rectifying hardware or software VideoDecoder and
 * registers this object as its decode listener, so a hardware creation failure comes back to
 * onDecodeFailed, which replaces it with a software decoder. A surface that arrives before any
 * decoder exists is cached and handed to the next decoder built; once a decoder exists, surface
 * calls go straight to it. Whenever the decoder instance is swapped after setup, onDecoderUpdated
 * tells the subclass so it can repoint whatever wraps the decoder.
 */
package com.selrevio.imagetransmission.contract.parser;

import android.content.Context;
import android.view.Surface;

import app.rc.protocol.BaseWrapper;

import com.selrevio.imagetransmission.config.SettingsConfig;
import com.selrevio.imagetransmission.contract.protocol.camera.CameraInfo;
import com.selrevio.imagetransmission.decoder.DecodeFormat;
import com.selrevio.imagetransmission.decoder.HardDecoder;
import com.selrevio.imagetransmission.decoder.IDecodeConfigListener;
import com.selrevio.imagetransmission.decoder.IDecodeListener;
import com.selrevio.imagetransmission.decoder.RectifyHDecoder;
import com.selrevio.imagetransmission.decoder.SoftDecoder;
import com.selrevio.imagetransmission.decoder.VideoDecoder;
import com.selrevio.imagetransmission.log.Logcat;

/**
 * <pre>
 *     desc  : decode related
 * </pre>
 */
public abstract class RcDecoderParser extends BaseRCParser implements IDecodeListener {

    private static final String TAG = "RCDecoderParser";
    static {
        // Runs once when the class is initialized, so the native library is loaded before any
        // decoder below is created; if loading fails the class cannot be initialized.
        System.loadLibrary("softdecoder");
    }

    protected VideoDecoder mDecoder;
    /**
     * Starts at 1, the mime the constructor passes; kept so decoders rebuilt by onDecodeFailed or
     * onDecodeTypeChanged reuse the stream's mime.
     */
    private int mEncodeMime = 1;
    private int mCameraTypes;
    private DecodeFormat mDecodeFormat;
    /**
     * Holds a surface only while no decoder exists; initDecoder passes it on to the decoder it
     * builds.
     */
    private Surface mSurface;
    private IDecodeConfigListener mConfigListener;
    protected BaseWrapper mWrapper;

    public RcDecoderParser(Context context, boolean initDecodeImmediately) {
        super(context);

        // When true, a decoder is built at once from the saved decode type with mime 1 and camera
        // types 0; otherwise a subclass must call initDecoder before frames can be decoded.
        if (initDecodeImmediately) {
            initDecoder(SettingsConfig.getDecodeType(context), 1);
        }
    }

    public void initDecoder(int decodeType, int encodeMime) {
        initDecoder(decodeType, encodeMime, 0);
    }

    @Override
    public void setWrapper(BaseWrapper wrapper) {
        mWrapper = wrapper;
    }

    public void initDecoder(int decodeType, int encodeMime, int cameraTypes) {
        mEncodeMime = encodeMime;
        mCameraTypes = cameraTypes;

        // decode type 0: hardware decoding, otherwise software decoding
        if (decodeType == 0) {
            // camera type 116 uses the rectifying hardware decoder when rectify is enabled and
            // the config with its parameters is loaded
            SettingsConfig instance = SettingsConfig.getInstance();
            CameraInfo.CameraUnDistortParameters parameters = instance.getCameraUnDistortParameters();
            if (cameraTypes == 116 && SettingsConfig.isRectify(mContext) && parameters != null) {
                mDecoder = new RectifyHDecoder(mContext, mEncodeMime,
                        parameters.getA2Mini().getCameraMatrix(), parameters.getA2Mini().getDistortCoefficients());
            } else {
                mDecoder = new HardDecoder(mContext, mEncodeMime);
            }
        } else {
            mDecoder = new SoftDecoder(mContext, mEncodeMime);
        }
        // The Throwable only records the call stack in the log; nothing is thrown.
        Logcat.d(TAG, "initDecoder, type: " + cameraTypes + " decoder: " + mDecoder,
                new Throwable("init decoder"));

        mDecoder.setDecodeListener(this);

        // update decoder surface immediately
        if (mSurface != null) {
            mDecoder.onSurfaceCreated(mSurface);
        }

        // One DecodeFormat is reused across re-initialisations; only its mime is rewritten, and
        // the config listener is told each time.
        if (mDecodeFormat == null) {
            mDecodeFormat = new DecodeFormat();
        }
        mDecodeFormat.mMediaMime = mEncodeMime;
        if (mConfigListener != null) {
            mConfigListener.onDecodeFormat(mDecodeFormat);
        }
    }

    public void clearSurface() {
    }

    public void onSurfaceCreate(Surface surface) {
        Logcat.d(TAG, "onSurfaceCreate, surface: " + surface);
        if (mDecoder != null) {
            mDecoder.onSurfaceCreated(surface);
        } else {
            // A decoder built later takes this surface, but the cache is not cleared then, so
            // getSurface asks the decoder instead.
            mSurface = surface;
            Logcat.d(TAG, "onSurfaceCreate, mDecoder is null, cache the surface!!!");
        }
    }

    public void onSurfaceDestroy(Surface surface) {
        Logcat.d(TAG, "onSurfaceDestroy, surface: " + surface);
        if (mDecoder != null) {
            mDecoder.onSurfaceDestroyed(surface);
        } else {
            // Only a cached surface equal to the one destroyed is dropped, so a stale destroy call
            // cannot clear a newer surface.
            if (mSurface == surface) {
                mSurface = null;
            }
            Logcat.w(TAG, "onSurfaceDestroy, mDecoder is null");
        }
    }

    public Surface getSurface() {
        if (mDecoder != null) {
            return mDecoder.getSurface();
        }

        return mSurface;
    }

    public boolean isSurfaceAvailable() {
        if (mDecoder != null) {
            return mDecoder.isAvailable();
        }

        // With no decoder yet, the surface is reported as available.
        return true;
    }

    @Override
    public void onDecodeFailed(int codeType, int errorCode) {
        // Only codeType 0 with errorCode 1 is handled; the replacement keeps the mime but skips
        // initDecoder, so the format listener is not notified.
        if (codeType == 0 && errorCode == 1) {
            // hardware decode create failed, switch to software
            Surface previousSurface = mDecoder.getSurface();
            mDecoder = new SoftDecoder(mContext, mEncodeMime);
            mDecoder.setDecodeListener(this);
            mDecoder.onSurfaceCreated(previousSurface);
            onDecoderUpdated(mDecoder);
        }
    }

    public void setDecodeConfigListener(IDecodeConfigListener listener) {
        mConfigListener = listener;
    }

    public void onDecodeTypeChanged(int decodeType) {
        if (mDecoder == null) {
            Logcat.w(TAG, "onDecodeTypeChanged, mDecoder is null");
            return;
        }
        if (decodeType == mDecoder.getDecodeType()) {
            Logcat.w(TAG, "current decode type equals to be set, ignore!");
            return;
        }
        // Taken before stop so the new decoder can draw on the same surface.
        Surface previousSurface = mDecoder.getSurface();
        // release decoder directly
        mDecoder.stop();
        mDecoder.closeTestOutput();
        // re-initialize decoder as by which type
        initDecoder(decodeType, mEncodeMime, mCameraTypes);
        // update surface on new instance
        mDecoder.onSurfaceCreated(previousSurface);
        // update decoder for external owner
        onDecoderUpdated(mDecoder);
    }

    /**
     * Called after onDecodeFailed or onDecodeTypeChanged has replaced mDecoder, not after a plain
     * initDecoder call.
     */
    public abstract void onDecoderUpdated(VideoDecoder decoder);

    /**
     * The decoder is stopped and dropped here.
     */
    public void release() {
        if (mDecoder != null) {
            mDecoder.stop();
            mDecoder.closeTestOutput();
            mDecoder = null;
        }
        // Clearing the cache keeps a later initDecoder from attaching a surface that belonged to
        // the released decoder.
        mSurface = null;
    }
}
