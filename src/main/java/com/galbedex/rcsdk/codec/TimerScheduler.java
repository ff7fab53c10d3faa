package com.galbedex.rcsdk.codec;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler {
    public static TimerScheduler instance;

    public static synchronized TimerScheduler getInstance() {
        if (instance == null) instance = new TimerScheduler();
        return instance;
    }

    /**
     * One shared Timer thread runs every task in turn, so a slow task delays all the others.
     */
    public final java.util.Timer timer = new Timer();

    public TimerScheduler() {

    }

    /**
     * 提交定时器任务
     *
     * @param task  任务
     * @param delay 延时毫秒数
     */
    public void schedule(TimerTask task, long delay) {
        timer.schedule(task, delay);
    }

    /**
     * 提交定时器任务
     *
     * @param task   任务
     * @param delay  延时毫秒数
     * @param period 循环间隔
     */
    public void schedule(TimerTask task, long delay, long period) {
        // Fixed-delay scheduling: if a run is late, later runs shift by the same amount instead of
        // catching up.
        timer.schedule(task, delay, period);
    }


}
