/*
 * Background handler thread: once its looper is ready, it creates a WeakHandler on that looper
 * targeting this thread, stores it in handler (which is null until then) and queues message 101 on
 * it. The owner is taken from the weak reference once, at construction, and is null if the
 * reference was already cleared.
 */
package com.selrevio.imagetransmission.contract.parser;

import app.calibration.WeakHandler;

import android.os.HandlerThread;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class ParserThread extends HandlerThread {
    public final WatchdogParser owner;
    public WeakHandler handler;
    public AtomicInteger counter;

    public ParserThread(WeakReference<WatchdogParser> ref) {
        super("WirelessRCParser");
        this.owner = ref.get();
        this.counter = new AtomicInteger();
    }

    @Override
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        WeakReference<ParserThread> ref = new WeakReference<ParserThread>(this);
        WeakHandler handler = new WeakHandler(this.getLooper());
        handler.setTarget(ref.get());
        this.handler = handler;
        // (re)schedule message 101 three seconds from now
        int n = 101;
        // Removing first leaves only one 101 pending.
        this.handler.removeMessages(n);
        long milis = 30 * 100;
        this.handler.sendEmptyMessageDelayed(n, milis);
    }
}
