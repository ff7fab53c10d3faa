/*
 * Runs every registered Pollable on one background thread about every 100 ms, shared through
 * getInstance. Each constructed instance starts its own thread at once, and that thread's loop has
 * no exit condition.
 */
package com.galbedex.rcsdk.codec;

import com.galbedex.rcsdk.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定时触发器，负责定时触发 {@link Pollable} 接口
 * @see Pollable
 */
public class PollingTaskRunner {


    public static PollingTaskRunner instance;
    public final static long TRIGGER_INTERVAL = 100;

    public final Object lock = new Object();
    public long tickCount = 0;
    /**
     * Copy-on-write lets addTask and removeTask run from other threads, or from inside poll, while
     * the loop iterates over a snapshot.
     */
    public final List<Pollable> tasks = new CopyOnWriteArrayList<>();

    public static synchronized PollingTaskRunner getInstance() {
        if(instance == null)instance = new PollingTaskRunner();
        return instance;
    }

    public PollingTaskRunner() {
        new Runnable() {
            @Override
            public void run() {

            }
        };
        Thread poll = new Thread("TimedTriggerTask"){
            @Override
            public void run() {
                super.run();
                while (true) {
                    tickCount++;
                    try {
                        for(Pollable task : tasks)
                        {
                            // Each task's failure is caught and logged on its own, so one throwing
                            // task does not stop the rest of the pass.
                            try {
                                task.poll();
                            } catch (Exception e) {
                                Logger.getDefault().logException(e);
                            }
                        }
                        synchronized (lock) {
                            try {
                                // The wait starts only after all tasks have run, so each period is
                                // 100 ms plus the time the pass took.
                                lock.wait(TRIGGER_INTERVAL);
                            } catch (Exception exception) {
                            }
                        }
                    } catch (Exception e) {
                        Logger.getDefault().logException(e);
                    }
                }
            }
        };
        poll.start();
    }

    public void removeTask(Pollable task)
    {
        this.tasks.remove(task);
    }
    public void addTask(Pollable task)
    {
        if(task == null)return;
        // Duplicates, judged by equals, are ignored, so a task is polled at most once per pass.
        if(this.tasks.contains(task))return;
        this.tasks.add(task);
    }
}
