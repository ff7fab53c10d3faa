/*
 * Holds the state that decoder wrappers share: the target VideoDecoder and its decode type, a
 * packet queue, counters for sequence gaps, and an optional DecodeTask that forwards frames to a
 * FrameListener. Building a wrapper starts a DecodeRunnable on the shared app executor at once.
 * The first setFrameListener2 call starts the dispatcher on the same executor. reset clears the
 * queues and counters and sets the dispatcher's stop flag, but it keeps the frameDispatcher
 * reference, so a later setFrameListener2 call does not start another dispatcher.
 */
package com.selrevio.imagetransmission.decoder;

import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.log.Logcat;
import common.AppExecutors;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class BaseDecoderWrapper {
    /**
     * Copied from the decoder at construction and in setDecoder, and stays 0 when the decoder is
     * null.
     */
    public volatile int decodeType;
    public final int codecType;
    public DecodeConfig decodeConfig;
    public VideoDecoder decoder;
    public final DecodeRunnable decodeTask;
    public final ExecutorService executor;
    public final LinkedBlockingDeque frameQueue = new LinkedBlockingDeque();
    /**
     * Running total of sequence numbers skipped between decoded frames. lastSeq 0 means no frame
     * has been seen since construction or reset.
     */
    public long seqOffset = 0L;
    public int lastSeq = 0;
    public DecodeTask frameDispatcher;
    public int lastFrameSize = 0;

    public FrameListener frameListener;

    public BaseDecoderWrapper(VideoDecoder decoder, int codecType) {
        this.codecType = codecType;
        this.executor = (ExecutorService)AppExecutors.getInstance().executor;
        this.decoder = decoder;
        if (this.decoder != null) {
            this.decodeType = this.decoder.getDecodeType();
        }

        this.decodeConfig = new DecodeConfig();
        this.decodeTask = new DecodeRunnable(0, this);
        this.executor.execute(this.decodeTask);
    }

    public final void reset() {
        if (this.decodeTask != null) {
            this.decodeTask.running = true;
        }

        this.frameQueue.clear();
        this.lastFrameSize = 0;
        this.seqOffset = 0L;
        this.lastSeq = 0;
        DecodeTask dispatcher = this.frameDispatcher;
        if (dispatcher != null) {
            ((LinkedBlockingDeque)dispatcher.queue).clear();
            dispatcher.stopped = true;
        }
    }

    public void onPacket(byte[] data, int seq) {}

    public abstract long decode(byte[] frameBuffer);


    public final void setDecoder(VideoDecoder decoder) {
        this.decoder = decoder;
        if (this.decoder != null) {
            this.decodeType = this.decoder.getDecodeType();
        }

    }

    public final void setFrameListener2(FrameListener listener) {

        this.frameListener = listener;
        Logcat.d("BaseDecoderWrapper", "frameListener: " + this.frameListener + ", publishProcessor: " + this.frameDispatcher);
        // Only the first call creates a dispatcher. Later calls just replace the listener, which
        // the dispatcher reads again for each frame.
        if (this.frameDispatcher == null) {
            this.frameDispatcher = new DecodeTask(new WeakReference(this));
            executor.execute(this.frameDispatcher);
        }

    }
}
