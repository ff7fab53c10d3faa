/*
 * Wraps a native RTP depacketizer: nativeSetup builds the native side from a mime and payload
 * type, parse hands it whole packets, and reassembled frames come back through the OnFrameListener
 * registered with setFrameListener until release frees it.
 */
package com.selrevio.imagetransmission.contract.parser;

import com.selrevio.imagetransmission.log.Logcat;

public class RtpParser {

    private static final String TAG = "NativeRtpParser";

    long mNativeObj;
    private native void nativeSetup(int wrapper, int payload);
    private native int nativeParser(byte[] payload, int len);
    private native void nativeRelease();
    private native void nativeSetFrameListener(OnFrameListener frameListener);

    public RtpParser() {
        this(1, 96);
    }

    public RtpParser(int mimeType, int payloadType) {
        // initialize
        nativeSetup(mimeType, payloadType);
        Logcat.d(TAG, "mNativeObj: " + mNativeObj);
    }

    public void parse(byte[] payload) {
        if (payload != null) {
            nativeParser(payload, payload.length);
        }
    }

    public void release() {
        nativeRelease();
    }

    public void setFrameListener(OnFrameListener listener) {
        // A null listener is ignored, so a registered listener cannot be cleared this way.
        if (listener != null) {
            nativeSetFrameListener(listener);
        }
    }

    public interface OnFrameListener {
        void onFrame(byte[] frame, int length);
    }
}
