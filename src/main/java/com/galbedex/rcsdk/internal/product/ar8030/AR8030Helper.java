/*
 * Wraps a native radio-module handle in asynchronous Java calls. start creates the native instance
 * and a fresh command queue, then connects on that queue. Each later operation captures the
 * current address, posts a closure to the command queue through execute, and reports the outcome
 * on a separate callback queue. The state these share is the native address (-1 means none), the
 * command queue, the isStart flag (set only after nativeStart succeeds) and the slot used as the
 * target for remote calls, with -1 meaning local. Several queries hand native code a fresh holder
 * to fill and treat a return of 0 as success; others read a return value where -1, null or a
 * non-positive number marks failure.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.DataAbortException;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.codec.SerialEventQueue;
import com.galbedex.rcsdk.log.Logger;

/**
 * Instance state is guarded by the object monitor in start, stop and most operations, while
 * isStart is volatile so queued closures can read it without taking the lock.
 */
public class AR8030Helper {

    /**
     * Every callback invocation in this class goes through this queue, so callback code does not
     * run inside a native command closure or on the caller's thread. It is created once per
     * instance and stop does not stop it.
     */
    private final SerialEventQueue execQueue = new SerialEventQueue("AR8030_CallBack"); //回调线程
    /**
     * Native instance handle from nativeCreate, with -1 meaning no instance; every operation
     * checks for that value before queuing work. Each closure captures the value at call time, so
     * a later stop or start does not change the handle an already queued command uses.
     */
    private long address = -1;
    /**
     * Command queue for the current instance: created fresh in each start and set to null in stop.
     * execute and getHeartbeat copy it into a local first, so a concurrent stop cannot null it
     * between the check and the post.
     */
    private SerialEventQueue execCmd; //执行线程
    /**
     * True only after nativeStart has succeeded for the queue that is still current, and cleared
     * by stop. It is volatile because closures on the command queue read it as well as caller
     * threads.
     */
    private volatile boolean isStart = false;
    /**
     * Target passed to native calls when isRemote is true; local calls pass -1 instead. Nothing in
     * this class reassigns it, so remote calls use 0.
     */
    private int slot = 0;

    static {
        // Runs once at class initialization, before any native method can be reached; if the
        // library cannot be loaded, class initialization fails with an error.
        System.loadLibrary("ar8030_helper_jni");
    }

    /**
     * 在回调线程（execQueue）中通知失败
     */
    private void callOnFailure(final CompletionCallbackWith<?> callback, final SkyException exception) {

        // A null callback makes the failure silent, so callers can report errors without first
        // checking for a listener.
        if (callback == null) {
            return;
        }

        // The failure is posted rather than called directly, so even errors found synchronously on
        // the caller's thread are delivered on the callback queue.
        execQueue.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Completion for callbacks without a value: a null exception means success and anything else
     * is the failure cause, delivered on execQueue. A null callback is ignored.
     */
    private void callOnResult(final CompletionCallback callback, final SkyException exception) {

        if (callback == null) {
            return;
        }

        execQueue.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(exception);
            }
        });
    }

    /**
     * 在回调线程（execQueue）中通知成功
     */
    private <T> void callOnSuccess(final CompletionCallbackWith<T> callback, final T value) {

        // The value is handed over as is; callers that deliver a holder filled by native code
        // choose whether to clone it first.
        if (callback == null) {
            return;
        }

        execQueue.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    /**
     * Builds the fallback that execute runs when a command cannot reach native code. Each run
     * creates a new ErrorException and reports it through callOnResult, so even this error arrives
     * asynchronously.
     */
    private Runnable createErrRunable(final CompletionCallback callback) {

        return new Runnable() {
            @Override
            public void run() {
                callOnResult(callback, new ErrorException());
            }
        };
    }

    /**
     * Same fallback for value-carrying callbacks, reporting ErrorException through onFailure.
     * Overload resolution uses the static callback type, so each public method gets the matching
     * variant.
     */
    private Runnable createErrRunable(final CompletionCallbackWith<?> callback) {

        return new Runnable() {
            @Override
            public void run() {
                callOnFailure(callback, new ErrorException());
            }
        };
    }

    /**
     * Central dispatch for native commands: runnable runs on execCmd, and errRunable runs instead
     * whenever the command cannot reach native code. A null runnable or null errRunable drops the
     * request with no callback at all.
     */
    private void execute(final Runnable runnable, final Runnable errRunable) {

        if (runnable == null) {
            return;
        }

        if (errRunable == null) {
            return;
        }

        // Checked before posting, so calls made before nativeStart succeeds, or after stop, fail
        // at once instead of queuing.
        if (!isStart) {
            errRunable.run();
            return;
        }

        // Local copy, so the null check and the post see the same queue even if stop clears the
        // field on another thread.
        SerialEventQueue execCmd = this.execCmd;
        if (execCmd == null) {
            errRunable.run();
            return;
        }

        // Any exception thrown by post is logged and turned into the error callback, so the caller
        // still gets an answer.
        try {
            execCmd.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because stop may clear isStart while this command
                    // waits in the queue; the command is then skipped and the caller receives
                    // ErrorException.
                    if (!isStart) {
                        errRunable.run();
                        return;
                    }

                    runnable.run();
                }
            });
        } catch (Exception e) {
            Logger.getDefault().logException(e);
            errRunable.run();
        }
    }

    /**
     * 初始化动态库的全局变量和环境
     */
    public static synchronized void initGlobalVar() {

        // Synchronized on the class, as is releaseGlobalVar, so the two static setup steps cannot
        // overlap; the boolean from native code is not reported.
        nativeInitGlobalVar();
    }

    /**
     * 释放动态库的全局变量和环境
     */
    public static synchronized void releaseGlobalVar() {

        // Shares the class-level lock with initGlobalVar; per-instance start and stop lock on the
        // instance instead, so this lock does not order them against releaseGlobalVar.
        nativeReleaseGlobalVar();
    }

    /**
     * 设置底层日志
     *
     * @param savePath 日志保存路径
     */
    public static void setLogSave(String savePath) {

        // Static and independent of any instance; the path string goes straight to native code
        // with no Java-side checks.
        nativeSetLogSave(savePath);
    }

    /**
     * Creates the native instance on the caller's thread, then connects it asynchronously on a new
     * command queue. The callback receives null on success or DisconnectException on failure.
     */
    public synchronized void start(final boolean isRemote, final CompletionCallback callback) {

        // The handle is stored before connecting, so address is not -1 while nativeStart is
        // pending. Operations called during that time pass the address check, but execute fails
        // them because isStart is still false.
        final long addr = this.address = nativeCreate(isRemote, slot);

        // A new queue for each start. The local reference is what the success path compares
        // against to detect a stop or a newer start in between.
        final SerialEventQueue queue = execCmd = new SerialEventQueue("AR8030-Exec");
        execCmd.post(new Runnable() {
            @Override
            public void run() {
                // nativeStart runs on the command queue rather than the caller's thread, so start
                // returns without waiting for the connection.
                if (nativeStart(addr)) {
                    // The instance lock makes the comparison and the flag write atomic with
                    // respect to stop, which nulls execCmd under the same lock. If stop ran first,
                    // isStart stays false.
                    synchronized (AR8030Helper.this) {
                        // Only the queue of the current start may mark the instance started.
                        if (execCmd == queue) {
                            isStart = true;
                        }
                    }
                    Logger.getDefault().logInfo("AR8030 connected");
                    callOnResult(callback, null);
                } else {
                    Logger.getDefault().logInfo("AR8030 connect fail");
                    callOnResult(callback, new DisconnectException());
                }
            }
        });
    }

    /**
     * Tears the instance down: marks it stopped, starts nativeStop on a separate thread and queues
     * the release on the old command queue. With no instance (address -1) it returns at once, so
     * repeated stops do nothing.
     */
    public synchronized void stop() {

        final long addr = address;
        if (addr == -1) {
            return;
        }

        // Cleared first, so commands still waiting in the queue fail with ErrorException when they
        // run instead of calling into the handle being stopped.
        isStart = false;
        final SerialEventQueue service = execCmd;
        if (service != null) {
            // nativeStop is started on its own thread rather than posted, so it begins immediately
            // instead of waiting behind work on execCmd.
            final Thread stopThread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    nativeStop(addr);
                }
            };
            stopThread.start();
            // The release step runs on the old queue: it stops that queue, joins the nativeStop
            // thread and only then calls nativeRelease, so the handle is not freed while
            // nativeStop is still running.
            service.post(new Runnable() {
                @Override
                public void run() {
                    service.stop();
                    try {
                        stopThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nativeRelease(addr);
                }
            });
        }
        // Cleared right away, without waiting for the release, so new calls see no instance and a
        // later start can create a fresh one.
        address = -1;
        execCmd = null;
    }

    /**
     * Reboots the local side, or the remote side at slot when isRemote is true. A false from
     * native code is reported as DataAbortException, and a missing instance as ErrorException.
     */
    public synchronized void reboot(final boolean isRemote, final CompletionCallback callback) {

        // Captured under the lock; the closure uses this copy even if stop or start changes the
        // field before the closure runs.
        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                // -1 selects the local side. The same choice between -1 and the instance slot is
                // repeated in the slot-taking commands below.
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                if (nativeSetSysReboot(addr, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * Reads the configuration as a JSON string; a null from native code is reported as
     * DataAbortException.
     */
    public void getConfig(final boolean isRemote, final CompletionCallbackWith<String> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                String jsonConfig = nativeGetJsonConfig(addr, slot);
                if (jsonConfig != null) {
                    callOnSuccess(callback, jsonConfig);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * The JSON text goes to native code unchanged, with no parsing on the Java side, so malformed
     * input is only rejected if native code returns false.
     */
    public void setConfig(final boolean isRemote, final String json, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                if (nativeSetJsonConfig(addr, json, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * Asks native code to reset the configuration of the chosen side; true and false map to
     * success and DataAbortException, as in setConfig.
     */
    public void resetConfig(final boolean isRemote, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                if (nativeResetConfig(addr, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置远端自动MCS
     *
     * @param isAuto   是否自动
     * @param callback
     */
    public void setAutoMCS(final boolean isAuto, final CompletionCallback callback) {

        // No side is chosen here: the flag goes to nativeSetRemoteAutoMCS as is, with no slot
        // argument.
        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                if (nativeSetRemoteAutoMCS(addr, isAuto)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取远端自动MCS状态
     *
     * @param callback
     */
    public void getAutoMCS(final CompletionCallbackWith<Boolean> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                // Decoding: -1 is failure and 1 maps to true; any other value maps to false, so 0
                // gives false.
                int autoMCS = nativeGetRemoteAutoMCS(addr);
                if (autoMCS != -1) {
                    callOnSuccess(callback, autoMCS == 1);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * Switches RF on or off for the chosen side; the boolean is sent as 1 or 0.
     */
    public void setRFEnable(final boolean isRemote, final boolean enable, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                if (nativeSetRFEnable(addr, enable ? 1 : 0, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取射频开关状态
     *
     * @param callback
     */
    public void getRFEnable(final boolean isRemote, final CompletionCallbackWith<Boolean> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // Only 0 and 1 are accepted here; any other value, such as -1 or 2, becomes
                // DataAbortException.
                int enable = nativeGetRFEnable(addr, slot);
                if (enable == 0) {
                    callOnSuccess(callback, false);
                } else if (enable == 1) {
                    callOnSuccess(callback, true);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 配广频点
     *
     * @param band     频点
     * @param callback
     */
    public synchronized void setBand(final boolean isRemote, final int band, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // The third native argument carries the side, either -1 or the instance slot,
                // chosen the same way as in the other commands.
                if (nativeSetBand(addr, band, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 带宽模式切换
     *
     * @param isAuto   是否自动
     * @param callback
     */
    public synchronized void setBandMode(final boolean isRemote, final boolean isAuto, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // The mode is encoded as 1 for automatic and 0 otherwise.
                if (nativeSetBandMode(addr, isAuto ? 1 : 0, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取频点信息
     *
     * @param callback
     */
    public synchronized void getBandInfo(final boolean isRemote, final CompletionCallbackWith<AR8030BandInfo> callback) {

        // A null callback returns before any work, so no native query is made when nobody would
        // receive the result.
        if (callback == null) {
            return;
        }

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // A fresh holder is filled by native code. Status 0 means success, and this same
                // object is delivered to the callback with no clone.
                AR8030BandInfo bandInfo = new AR8030BandInfo();
                if (nativeGetBandInfo2(addr, slot, bandInfo) == 0) {
                    callOnSuccess(callback, bandInfo);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置频率
     *
     * @param chan_dir
     * @param chan_index 频率索引
     * @param callback
     */
    public synchronized void setChan(final boolean isRemote, final int chan_dir, final int chan_index, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // chan_dir and chan_index reach native code unchecked; bad values show up only as
                // a false return and DataAbortException.
                if (nativeSetChan(addr, chan_dir, chan_index, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置模块跳频模式
     *
     * @param autoMode 跳频模式
     * @param callback
     */
    public synchronized void setChanMode(final boolean isRemote, final int autoMode, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // autoMode is an int passed through unchanged, unlike the boolean modes here,
                // which are encoded as 1 or 0.
                if (nativeSetChanMode(addr, autoMode, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取频率信息
     *
     * @param callback
     */
    public synchronized void getChanInfo(final boolean isRemote, final CompletionCallbackWith<AR8030ChanInfo> callback) {

        if (callback == null) {
            return;
        }

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                // Times the native query with wall-clock milliseconds and logs the duration
                // whatever the status.
                long start = System.currentTimeMillis();
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                AR8030ChanInfo chanInfo = new AR8030ChanInfo();
                int status = nativeGetChanInfo2(addr, slot, chanInfo);
                long end = System.currentTimeMillis();
                Logger.getDefault().logInfo("GetChanInfo : " + (end - start) + "ms");
                if (status == 0) {
                    // On success, the result of chanInfo.clone() is delivered rather than the
                    // holder native code filled.
                    callOnSuccess(callback, chanInfo.clone());
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置发射功率
     *
     * @param power    功率
     * @param callback
     */
    public synchronized void setPower(final boolean isRemote, final int power, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                // setPower and getPower pass the isRemote flag itself to native code instead of a
                // slot number.
                if (nativeSetPower(addr, power, isRemote)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取当前发射功率
     *
     * @param callback
     */
    public synchronized void getPower(final boolean isRemote, final CompletionCallbackWith<Integer> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int power = nativeGetPower(addr, isRemote);
                // Only a positive reading counts as success; 0 or a negative value such as -1
                // becomes DataAbortException.
                if (power > 0) {
                    callOnSuccess(callback, power);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 自动发射功率开关
     *
     * @param isAuto
     * @param callback
     */
    public synchronized void setPowerAuto(final boolean isRemote, final boolean isAuto, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                if (nativeSetPowerAuto(addr, isAuto ? 1 : 0, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取自动发射功率开关状态
     *
     * @param callback
     */
    public synchronized void getPowerAuto(final boolean isRemote, final CompletionCallbackWith<Boolean> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                int autoMode = nativeGetPowerAuto(addr, slot);
                callOnSuccess(callback, autoMode == 1);
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置发射功率模式
     *
     * @param mode
     * @param callback
     */
    public synchronized void setPowerMode(final boolean isRemote, final int mode, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                if (nativeSetPowerMode(addr, mode, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取当前发射功率模式
     *
     * @param callback
     */
    public synchronized void getPowerMode(final boolean isRemote, final CompletionCallbackWith<Integer> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                int powerMode = nativeGetPowerMode(addr, slot);
                // Same rule as getPower: values above 0 are returned as the mode, and 0 or below
                // is failure.
                if (powerMode > 0) {
                    callOnSuccess(callback, powerMode);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置数据包最大重传次数
     *
     * @param count    重传次数
     * @param callback
     */
    public synchronized void setReTxCount(final boolean isRemote, final int count, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // count is not range-checked on the Java side; native code decides what it accepts
                // and signals rejection by returning false.
                if (nativeSetReTxCount(addr, count, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置帧切换
     *
     * @param isChange
     * @param callback
     */
    public synchronized void setFrameChange(final boolean isRemote, final boolean isChange, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // The flag is sent as 1 or 0 together with the chosen side's slot.
                if (nativeSetFrameChange(addr, isChange ? 1 : 0, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取模块的1V1信息
     *
     * @param callback
     */
    public synchronized void get1V1Info(final CompletionCallbackWith<AR80301V1Info> callback) {

        // Takes no isRemote parameter and passes no slot. A null callback returns early, so no
        // native work is queued.
        if (callback == null) {
            return;
        }

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                long start = System.currentTimeMillis();
                AR80301V1Info v1Info = new AR80301V1Info();
                // Status 0 is success. The elapsed time is logged for both outcomes, and the
                // holder is cloned before delivery, as in getChanInfo.
                int status = nativeGet1V1Info2(addr, v1Info);
                long end = System.currentTimeMillis();
                Logger.getDefault().logInfo("Get1V1Info : " + (end - start) + "ms");
                if (status == 0) {
                    callOnSuccess(callback, v1Info.clone());
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取模块的状态信息
     *
     * @param callback
     */
    public synchronized void getStatus(final CompletionCallbackWith<AR8030Status> callback) {

        // The null-callback return comes before the address check, so with no listener a missing
        // instance is not reported either.
        if (callback == null) {
            return;
        }

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                long start = System.currentTimeMillis();
                AR8030Status status = new AR8030Status();
                // Same fill, time and clone pattern as get1V1Info; any nonzero status is reported
                // as DataAbortException.
                int statusRet = nativeGetStatus2(addr, status);
                long end = System.currentTimeMillis();
                Logger.getDefault().logInfo("GetStatus : " + (end - start) + "ms");
                if (statusRet == 0) {
                    callOnSuccess(callback, status.clone());
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * Native code returns a whole array or null. Only null is failure, so an empty array is
     * delivered as a success.
     */
    public synchronized void getPeerQuality(final CompletionCallbackWith<AR8030Quality[]> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                AR8030Quality[] qualitys = nativeGetPeerQuality(addr);
                if (qualitys != null) {
                    callOnSuccess(callback, qualitys);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * Handled like getPeerQuality, using nativeGetUserQuality; only null counts as failure.
     */
    public synchronized void getUserQuality(final CompletionCallbackWith<AR8030Quality[]> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                AR8030Quality[] qualitys = nativeGetUserQuality(addr);
                if (qualitys != null) {
                    callOnSuccess(callback, qualitys);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 开始配对
     *
     * @param mode     配对模式，为1时mac长度须为8
     * @param mac
     * @param callback
     */
    public synchronized void startPair(final int mode, final String mac, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        // Checked on the caller's thread after the address check but before queuing, so a bad
        // value is answered with InvalidArgumentExecption even when the instance is not yet
        // started. For mode 1 the string must be exactly 8 characters long; for other modes mac is
        // not read on the Java side.
        if (mode == 1 && mac.length() != 8) {
            callOnResult(callback, new InvalidArgumentExecption());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                if (nativeStartPair(addr, mode, mac)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 匹配状态查询
     *
     * @return 是否正在配对
     * @throws ErrorException
     */
    public synchronized boolean isPairing() throws ErrorException {

        // Unlike the other instance operations, this calls native code directly on the caller's
        // thread while holding the instance lock, bypassing execCmd and the isStart check.
        final long addr = this.address;
        if (addr == -1) {
            throw new ErrorException();
        }

        int status = nativeGetPairStatus(addr);

        // Only status 1 counts as pairing; 0, -1 or any other value yields false.
        return status == 1;
    }

    /**
     * 停止配对
     *
     * @param callback
     */
    public synchronized void stopPair(final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                // A true or false from native code maps to success or DataAbortException, as in
                // startPair.
                if (nativeStopPair(addr)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 心跳函数
     */
    public synchronized void getHeartbeat(final CompletionCallbackWith<Integer> callback) {

        // Posts on its own instead of using execute, so isStart is checked only inside the queued
        // closure. A request made before the connection completes is still queued and then fails
        // there with ErrorException.
        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        SerialEventQueue execCmd = this.execCmd;
        if (execCmd == null) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        try {
            execCmd.post(new Runnable() {
                @Override
                public void run() {

                    if (isStart) {
                        // The int from nativeHeartbeat is delivered as the success value as is.
                        callOnSuccess(callback, nativeHeartbeat(addr));
                    } else {
                        callOnFailure(callback, new ErrorException());
                    }
                }
            });
        } catch (Exception e) {
            Logger.getDefault().logException(e);
            callOnFailure(callback, new ErrorException());
        }
    }

    /**
     * 获取模块的当前信息
     *
     * @param callback
     */
    public synchronized void getSysInfo(final boolean isRemote, final CompletionCallbackWith<AR8030SysInfo> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                AR8030SysInfo sysInfo = new AR8030SysInfo();
                // Fill pattern without cloning: the holder native code filled is itself the
                // delivered value.
                if (nativeGetSysInfo2(addr, slot, sysInfo) == 0) {
                    callOnSuccess(callback, sysInfo);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置串口波特率
     *
     * @param uartId   串口ID
     * @param baudrate 波特率
     * @param callback
     */
    public synchronized void setUartBaudRate(final boolean isRemote, final int uartId, final long baudrate, final CompletionCallback callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // uartId and baudrate reach native code unchecked, together with the chosen side's
                // slot.
                if (nativeSetUartBaudRate(addr, uartId, baudrate, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取串口波特率
     *
     * @param uartId   串口ID
     * @param callback
     */
    public synchronized void getUartBaudRate(final boolean isRemote, final int uartId, final CompletionCallbackWith<Long> callback) {

        final long addr = this.address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                long ret = nativeGetUartBaudRate(addr, uartId, slot);
                // A positive value is returned as the rate and autoboxed to Long; 0 or a negative
                // value such as -1 becomes DataAbortException.
                if (ret > 0) {
                    callOnSuccess(callback, ret);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 开启日志记录
     *
     * @param enable   true:开启 false:关闭
     * @param callback
     */
    public synchronized void setLogEnable(final boolean enable, final CompletionCallback callback) {

        // Toggles logging on this instance's handle, separate from the static setLogSave, which
        // sets the log save path for the library.
        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {

                if (nativeLogEnable(addr, enable)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 开始OTA升级
     *
     * @param filePath 文件路径
     * @param callback
     */
    public synchronized void startOTAUpgrade(final boolean isRemote, final String filePath, final CompletionCallback callback, final AR8030OTAUpgradeListener listener) {

        final long addr = this.address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                int slot = -1;
                if (isRemote) {
                    slot = AR8030Helper.this.slot;
                }
                // The listener goes straight to native code with the path, not through execQueue,
                // so its methods run on whatever thread native code uses. The callback fires only
                // after nativeOTAUpgrade returns.
                if (nativeOTAUpgrade(addr, filePath, listener, slot)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }


    /** Native Methods S==================================*/

    private native static boolean nativeInitGlobalVar();

    /**
     * The static natives take no handle. Each instance native below takes the address from
     * nativeCreate as its first argument.
     */
    private native static boolean nativeReleaseGlobalVar();

    private static native boolean nativeSetLogSave(String savePath);

    /**
     * Returns the handle that start stores in address and that later instance natives receive.
     */
    private native long nativeCreate(boolean isRemote, int slot);

    private native boolean nativeStart(long m_ln64Addr);

    private native void nativeStop(long m_ln64Addr);

    private native boolean nativeResetConfig(long m_ln64Addr, int slot);

    private native String nativeGetJsonConfig(long m_ln64Addr, int slot);

    private native boolean nativeSetJsonConfig(long m_ln64Addr, String jsonConfig, int slot);

    /**
     * Frees the handle; stop calls it only after joining the thread that ran nativeStop.
     */
    private native void nativeRelease(long m_ln64Addr);

    private native boolean nativeSetBand(long m_ln64Addr, int band, int isRemote);

    private native boolean nativeSetBandMode(long m_ln64Addr, int isAuto, int slot);

    private native int nativeHeartbeat(long m_ln64Addr);

    /**
     * The variants ending in 2 fill a holder supplied by the caller and return an int status,
     * which the callers treat as success only when it is 0.
     */
    private native int nativeGetBandInfo2(long m_ln64Addr, int slot, AR8030BandInfo info);

    private native AR8030BandInfo nativeGetBandInfo(long m_ln64Addr, int slot);

    private native boolean nativeSetPower(long m_ln64Addr, int level, boolean isRemote);

    private native int nativeGetPower(long m_ln64Addr, boolean isRemote);

    private native boolean nativeSetPowerAuto(long m_ln64Addr, int isAuto, int slot);

    private native int nativeGetPowerAuto(long m_ln64Addr, int slot);

    private native boolean nativeSetPowerMode(long m_ln64Addr, int mode, int slot);

    private native int nativeGetPowerMode(long m_ln64Addr, int slot);

    private native boolean nativeSetReTxCount(long m_ln64Addr, int count, int slot);

    private native boolean nativeSetFrameChange(long m_ln64Addr, int frame, int slot);

    private native int nativeGet1V1Info2(long m_ln64Addr, AR80301V1Info info);

    private native AR80301V1Info nativeGet1V1Info(long m_ln64Addr);

    private native int nativeGetStatus2(long m_ln64Addr, AR8030Status status);

    private native AR8030Status nativeGetStatus(long m_ln64Addr);

    private native boolean nativeStartPair(long m_ln64Addr, int type, String mac);

    private native int nativeGetPairStatus(long m_ln64Addr);

    private native boolean nativeStopPair(long m_ln64Addr);

    /**
     * The callers treat a null return as failure and pass any non-null array on as is.
     */
    private native AR8030Quality[] nativeGetPeerQuality(long m_ln64Addr);

    private native AR8030Quality[] nativeGetUserQuality(long m_ln64Addr);

    private native int nativeGetSysInfo2(long m_ln64Addr, int slot, AR8030SysInfo info);

    private native AR8030SysInfo nativeGetSysInfo(long m_ln64Addr, int slot);

    private native boolean nativeSetUartBaudRate(long m_ln64Addr, int idx, long baudrate, int slot);

    private native long nativeGetUartBaudRate(long m_ln64Addr, int idx, int slot);

    private native boolean nativeLogEnable(long m_ln64Addr, boolean enable);

    private native boolean nativeSetSysReboot(long m_ln64Addr, int slot);

    private native boolean nativeSetRemoteAutoMCS(long m_ln64Addr, boolean autoMCS);

    private native int nativeGetRemoteAutoMCS(long m_ln64Addr);

    private native boolean nativeSetRFEnable(long m_ln64Addr, int enable, int slot);

    private native int nativeGetRFEnable(long m_ln64Addr, int slot);

    private native boolean nativeSetChan(long m_ln64Addr, int chan_dir, int chan_index, int slot);

    private native boolean nativeSetChanMode(long m_ln64Addr, int autoMode, int slot);

    private native int nativeGetChanInfo2(long m_ln64Addr, int slot, AR8030ChanInfo info);

    private native AR8030ChanInfo nativeGetChanInfo(long m_ln64Addr, int slot);

    private native boolean nativeOTAUpgrade (long m_ln64Addr, String filePath, AR8030OTAUpgradeListener listener, int slot);


/** Native Methods E================================*/


}
