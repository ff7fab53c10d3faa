package com.selrevio.imagetransmission.contract.parser;

import android.view.Surface;

import com.selrevio.imagetransmission.connection.FrameListener;

import com.selrevio.imagetransmission.decoder.IDecodeConfigListener;

/**
 * The stream parser a wireless client (RTSP or TCP) feeds: it decodes onto the view's surface and
 * reports frame size, sequence and loss for the link statistics. Implemented by WatchdogParser.
 */
public interface StreamParser {
    void onSurfaceCreate(Surface surface);

    void onSurfaceDestroy(Surface surface);

    Surface getSurface();

    void clearSurface();

    void setDecodeConfigListener(IDecodeConfigListener listener);

    void setFrameListener(FrameListener listener);

    boolean isSurfaceAvailable();

    int getFrameSize();

    long getLossCount();

    int getSeq();

    void release();
}
