/*
 * Runs posted Runnables one at a time, in the order they were posted, on a single worker thread
 * named after the queue. A Runnable that throws is logged, and the worker moves on to the next
 * one.
 */
package com.galbedex.rcsdk.codec;

import android.text.TextUtils;

import com.galbedex.rcsdk.log.Logger;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 串行事件执行队列
 */
public class SerialEventQueue {
    public final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    public final Thread worker;
    public volatile boolean running = false;
    public String name;

    public SerialEventQueue(String name)
    {
        if(TextUtils.isEmpty(name))name = "EventQueue";
        this.name = name;
        this.running = true;
        this.worker = new Thread(name){
            @Override
            public void run() {
                // running is volatile, so the worker sees stop(); stop() also posts an empty item
                // to wake it from take.
                while (running)
                {
                    try {
                        Runnable r = queue.take();
                        if(r!=null)r.run();
                    } catch (Exception e) {
                        Logger.getDefault().logInfo(SerialEventQueue.this.name +"[run]:"+e);
                    }
                }
            }
        };
        worker.start();
    }

    public boolean post(Runnable r)
    {
        try {
            // The queue is unbounded, so put fails only when the thread is interrupted, which is
            // logged and reported as false.
            queue.put(r);
        } catch (InterruptedException e) {
            Logger.getDefault().logInfo(name +"[put]:"+e);
            return false;
        }
        return true;
    }

    public void stop()
    {
        // Pending items are cleared before running is turned off, so work that has not started is
        // dropped. The item already running still finishes.
        queue.clear();
        running = false;
        queue.offer(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}
