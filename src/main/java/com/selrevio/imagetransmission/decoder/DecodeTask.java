/*
 * Runs one of two loops, chosen by the constructor. Built with a weak reference to a wrapper (mode
 * 0), it polls a deque of byte arrays and passes each one to the wrapper's current FrameListener,
 * until stopped is set or the thread is interrupted. Built with an EventBus (mode 1), it drains
 * Events from a TypedHolder, delivers each through EventBusInternals.invokeSubscriber, and returns
 * once the holder stays empty after a wait of up to one second. queue and owner are declared as
 * Object, so the casts in run depend on this pairing of constructor and mode.
 */
package com.selrevio.imagetransmission.decoder;

import com.selrevio.imagetransmission.connection.FrameListener;
import bus.Event;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusInternals;
import app.core3.TypedHolder;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public final class DecodeTask implements Runnable{

    public final Object queue;
    public final Object owner;
    /**
     * In mode 0 a true value ends the loop; BaseDecoderWrapper.reset sets it. In mode 1, run sets
     * it false whenever it returns.
     */
    public volatile boolean stopped;
    public final int mode;

    /**
     * The weak reference itself is kept and read for each frame, so owner does not keep the wrapper
     * alive.
     */
    public DecodeTask(WeakReference reference) {
        this.mode = 0;
        this.stopped = false;
        this.queue = new LinkedBlockingDeque<>();
        this.owner = reference;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                // Hands queued frames to the wrapper's frame listener until stopped
                while(!Thread.currentThread().isInterrupted() && !this.stopped) {
                    try {
                        // The timeout unit is microseconds, so on an empty queue the stop flag and
                        // interrupt status are checked again about every 300 µs.
                        byte[] data = (byte[])((LinkedBlockingDeque)this.queue).poll(300L, TimeUnit.MICROSECONDS);
                        if (data != null) {
                            // If the wrapper has been collected or has no listener, the polled
                            // frame is dropped.
                            BaseDecoderWrapper decoderWrapper = (BaseDecoderWrapper)((WeakReference)this.owner).get();
                            if (decoderWrapper != null) {
                                FrameListener listener = decoderWrapper.frameListener;
                                if (listener != null) {
                                    listener.onFrame(data);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        // Interruption is printed and the interrupt status restored, so the loop exits.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                return;
            default:
                // Drains pending events until the queue stays empty
                try {

                    while(true) {
                        TypedHolder queue = (TypedHolder)this.queue;
                        Event value;
                        synchronized(queue) {
                            // Waits only when nothing is pending; wait releases the holder's
                            // monitor for up to one second.
                            if ((Event) queue.primary == null) {
                                queue.wait(1000L);
                            }

                            value = (Event) queue.dequeue();
                        }

                        if (value == null) {
                            // An empty result is checked once more under this task's own monitor
                            // before the loop ends.
                            synchronized(this) {
                                value = (Event) ((TypedHolder)this.queue).dequeue();
                                if (value == null) {
                                    this.stopped = false;
                                    return;
                                }
                            }
                        }

                        // Delivery happens outside both monitors, so a subscriber never runs while
                        // holding the holder's lock.
                        EventBusInternals.invokeSubscriber((EventBus) this.owner, value.subscription, value.event);
                    }
                } catch (InterruptedException e) {
                    ((EventBus)this.owner).getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
                    return;
                } finally {
                    this.stopped = false;
                }
        }
    }

    public DecodeTask(EventBus bus) {

        this.mode = 1;
        this.owner = bus;
        this.queue = new TypedHolder(26, false);
    }
}
