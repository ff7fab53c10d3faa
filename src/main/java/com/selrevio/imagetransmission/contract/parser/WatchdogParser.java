/*
 * Adds a packet watchdog to a decoder-owning parser: the constructor starts a ParserThread that
 * holds this parser only through a WeakReference, and every parse bumps the thread's shared
 * counter and queues one delayed check message. The decoder is not built here, so subclasses
 * create it, for example in configure. release stops the decoder first, then cancels queued
 * messages and quits the thread.
 */
package com.selrevio.imagetransmission.contract.parser;

import android.content.Context;

import app.camera.CameraListener;
import app.stream.BaseClient;
import app.stream.TcpClient;

import packet.Message2;

import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.contract.protocol.camera.CameraInfo;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc  : watchdog wrapper related
 * </pre>
 */
public abstract class WatchdogParser extends RcDecoderParser implements StreamParser {

    public ParserThread watchdog;
    public TcpClient inputConfig;
    public TcpClient outputConfig;
    public BaseClient statusHolder;
    public CameraListener mCameraListener;

    public WatchdogParser(Context context) {
        super(context, false);
        watchdog = new ParserThread(new WeakReference<>(this));
        watchdog.start();
    }

    public abstract void configure(int mime, int payload);
    public abstract void setFrameListener(FrameListener frameListener);

    public CameraInfo getCameraInfo() {
        return null;
    }

    @Override
    public Message2 parse(byte[] data) {
        if (watchdog != null) {
            // count the package and schedule the watchdog check (message 100) after 3s
            watchdog.counter.incrementAndGet();
            // hasMessages keeps at most one check queued: 500 packets inside 3 s still post a
            // single message 100.
            if (watchdog.handler != null && !watchdog.handler.hasMessages(100)) {
                watchdog.handler.sendEmptyMessageDelayed(100, 3000L);
            }
        }

        return null;
    }

    @Override
    public void release() {
        super.release();

        if (watchdog != null) {
            if (watchdog.handler != null) {
                watchdog.handler.removeMessages(100);
                watchdog.handler.removeMessages(101);
            }
            watchdog.quit();
            // With watchdog null, later parse calls skip counting.
            watchdog.counter = null;
            watchdog = null;
        }
        statusHolder = null;
    }
}
