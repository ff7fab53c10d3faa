/*
 * Runs one long background loop chosen when the object is built: either pacing decodes from a
 * wrapper's frame queue, or retrying a connection once a second. The decode loop takes a frame and
 * decodes it. It then sleeps for the next frame's seq value minus the decode time, scaled by the
 * DecodeConfig tier that fits the queue length, and drops non-key frames when the queue backs up.
 * The two reconnect loops set running true while they work and false on exit, so another thread
 * can both stop them and see that they have ended.
 */
package com.selrevio.imagetransmission.decoder;

import app.stream.BaseClient;
import app.stream.DebugAdapter;

import com.selrevio.imagetransmission.log.Logcat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * One class, three jobs picked by taskType: 0 decodes and paces a BaseDecoderWrapper, 1 reconnects
 * a BaseClient, and anything else reconnects the wireless RC link (DebugAdapter), all until
 * interrupted or told to stop.
 */
public final class DecodeRunnable implements Runnable {

    /**
     * Picks the branch in run; the one-argument constructor fixes it at 1.
     */
    public final int taskType;

    public final Object target;

    /**
     * Its meaning depends on taskType: the decode loop runs while it is false, so setting it true
     * stops decoding, while the reconnect loops set it true on entry and break once it is cleared.
     */
    public volatile boolean running;


    /**
     * Leaves running at its default of false; run sets it to true for this task.
     */
    public DecodeRunnable(BaseClient baseClient) {
        taskType = 1;
        target = baseClient;
    }

    public DecodeRunnable(int i, Object obj) {
        taskType = i;
        target = obj;
        running = false;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                BaseDecoderWrapper wrapper = (BaseDecoderWrapper) target;
                while (!Thread.currentThread().isInterrupted() && !running) {
                    try {
                        // Waits at most 300 microseconds, so an empty queue rechecks the stop
                        // conditions almost at once.
                        FramePacket packet = (FramePacket) wrapper.frameQueue.poll(300L, TimeUnit.MICROSECONDS);
                        if (packet != null) {
                            // decode returns the time it spent, which is subtracted from the frame
                            // gap below.
                            long decodeTime = wrapper.decode(packet.data);
                            int size = wrapper.frameQueue.size();
                            Logcat.d("BaseDecoderWrapper", "connectionType: " + wrapper.codecType + ", queueSize: " + size);
                            // For codec type 2 there is no pacing; only a backlog of more than 30
                            // frames is trimmed.
                            if (wrapper.codecType == 2) {
                                if (size > 30) {
                                    // 队列积压过多时丢弃非关键帧
                                    for (FramePacket item : (LinkedBlockingDeque<FramePacket>) wrapper.frameQueue) {
                                        byte[] data = item.data;
                                        if (wrapper.decoder == null || !wrapper.decoder.isKeyFrame(data)) {
                                            wrapper.frameQueue.remove(item);
                                        } else {
                                            item.seq = 0;
                                        }
                                    }
                                }
                            } else {
                                // The queue's monitor is held while the wait is computed and
                                // slept; each continue inside this block skips the sleep.
                                synchronized (wrapper.frameQueue) {
                                    Logcat.d("BaseDecoderWrapper", "queueSize: " + size + ", mDecodeType: " + wrapper.decodeType + ", decodeTime: " + decodeTime);
                                    Logcat.d("BaseDecoderWrapper", "decode config: " + wrapper.decodeConfig);
                                    long sleepTime;
                                    if (size > 0) {
                                        FramePacket nextEntity = (FramePacket) wrapper.frameQueue.peek();
                                        if (nextEntity == null) {
                                            continue;
                                        }
                                        // The seq of the next queued frame is used as the gap in
                                        // milliseconds before that frame is due.
                                        int rtpDiff = nextEntity.seq;
                                        sleepTime = (long) rtpDiff - decodeTime;
                                        Logcat.d("BaseDecoderWrapper", "queueSize: " + size + ", rtpDiff: " + rtpDiff + ", decodeTime: " + decodeTime + ", sleepTime: " + sleepTime);
                                        // Example with defaults: 2 frames queued, seq 40 and a 10
                                        // ms decode give 30 ms, then 30 * 160 / 100 = 48 ms.
                                        if (size <= wrapper.decodeConfig.getCacheL1()) {
                                            float rate = wrapper.decodeConfig.getDecodeRate1();
                                            int r1 = (int) (100 * rate);
                                            sleepTime = (sleepTime * r1) / 100;
                                        } else if (size <= wrapper.decodeConfig.getCacheL2()) {
                                            float rate = wrapper.decodeConfig.getDecodeRate2();
                                            int r2 = (int) (100 * rate);
                                            sleepTime = (sleepTime * r2) / 100;
                                        } else if (size <= wrapper.decodeConfig.getCacheL3()) {
                                            float rate = wrapper.decodeConfig.getDecodeRate3();
                                            int r3 = (int) (100 * rate);
                                            sleepTime = (sleepTime * r3) / 100;
                                        } else if (size <= wrapper.decodeConfig.getCacheL4()) {
                                            float i = wrapper.decodeConfig.getDecodeRate4();
                                            float tempI = 100 * i;
                                            int i2 = (int) tempI;
                                            // This tier scales the raw gap and does not subtract
                                            // the decode time: seq 40 at rate 0.5 gives 20 ms.
                                            sleepTime = (long) ((rtpDiff * i2) / 100);
                                        } else if (size <= wrapper.decodeConfig.getCacheL5()) {
                                            sleepTime = 0;
                                        } else {
                                            // 队列积压过多时丢弃非关键帧
                                            for (FramePacket item : (LinkedBlockingDeque<FramePacket>) wrapper.frameQueue) {
                                                byte[] data = item.data;
                                                if (wrapper.decoder == null || !wrapper.decoder.isKeyFrame(data)) {
                                                    wrapper.frameQueue.remove(item);
                                                } else {
                                                    item.seq = 0;
                                                }
                                            }
                                            // Every frame left in the queue was given seq 0, so
                                            // unless new frames arrive in the meantime there is no
                                            // sleep.
                                            nextEntity = (FramePacket) wrapper.frameQueue.peek();
                                            FramePacket flagPackage = nextEntity;
                                            sleepTime = flagPackage != null ? nextEntity.seq : 0;
                                        }
                                        Logcat.d("BaseDecoderWrapper", "final sleep time: " + sleepTime);
                                        // A wait of zero or less, or of 300 ms or more, is skipped
                                        // rather than clamped.
                                        if (sleepTime <= 0 || sleepTime >= 300) {
                                            continue;
                                        }
                                    } else {
                                        int rtpDiff = packet.seq;
                                        Logcat.d("BaseDecoderWrapper", "rtpDiff: " + rtpDiff + ", decodeTime: " + decodeTime);
                                        // With nothing queued, the current frame's seq is used;
                                        // outside 1 to 299 the decode time itself becomes the
                                        // base, so seq 0 with a 20 ms decode gives 20 * 160 / 100
                                        // = 32 ms.
                                        sleepTime = (rtpDiff <= 0 || rtpDiff >= 300) ? decodeTime : ((long) rtpDiff) - decodeTime;
                                        int r1 = (int) (100 * wrapper.decodeConfig.getDecodeRate1());
                                        sleepTime = (sleepTime * r1) / 100;
                                        Logcat.d("BaseDecoderWrapper", "final sleep time: " + sleepTime);
                                        if (sleepTime <= 0 || sleepTime >= 300) {
                                            continue;
                                        }
                                    }
                                    Thread.sleep(sleepTime);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Logcat.d("BaseDecoderWrapper", "frame thread interrupted");
                        // Restores the interrupt flag so the while condition ends the loop.
                        Thread.currentThread().interrupt();
                    }
                }

                return;
            }
            case 1: {
                // Marks the loop as active; clearing running from another thread makes the next
                // check break out.
                running = true;
                while (!Thread.currentThread().isInterrupted() && !((BaseClient) target).connected) {
                    if (!running) {
                        break;
                    }
                    running = true;
                    BaseClient client = (BaseClient) target;
                    // Makes one connection attempt per pass to the client's stored host and port,
                    // repeated each second until connected is set.
                    BaseClient.connectServer(client, (String) client.address.host, client.address.port);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored here, so an interrupt during sleep
                        // ends the loop.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                // Cleared on every way out of the loop, so callers can tell the retry loop has
                // ended.
                running = false;
                return;
            }
            default: {
                running = true;
                // Tries to connect the RC link every second until connected (finished),
                // interrupted, or running is cleared.
                while (!Thread.currentThread().isInterrupted() && !((DebugAdapter) target).finished) {
                    if (!running) {
                        break;
                    }
                    running = true;
                    DebugAdapter adapter = (DebugAdapter) target;
                    DebugAdapter.dump(adapter, adapter.debugInfo, adapter.debugCount);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                // As in the client case, cleared on exit so callers can see the loop has stopped.
                running = false;
                return;
            }
        }
    }
}
