/*
 * Turns each SDK call into a message for one background HandlerThread and blocks the caller until
 * the worker notifies or 30 seconds pass. init must come first, since it creates the thread and
 * handler; every other message-based call returns -4 while no handler exists. Each operation has
 * its own RtcmLock, whose ret field carries that call's result. A successful cleanup ends the
 * thread, and a later init builds a new one.
 */
package com.melvelia.sdk.core;

import app.calibration.WeakHandler;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import app.breakpoint.RtcmCallback;

import java.util.List;

import holder.CallbackHolder;

import sdk.SdkConfig;

import u5.HolderAccess;
import u5.InstanceHolder;

public class RtcmSDKManager implements IRtcmSDKManager {
    private static final int MSG_ACTIVATE = 6;
    private static final int MSG_AUTH = 1;
    private static final int MSG_CLEAN_UP = 5;
    private static final int MSG_GET_COORD = 8;
    private static final int MSG_INIT = 0;
    private static final int MSG_SEND_GGA = 4;
    private static final int MSG_SET_COORD = 7;
    private static final int MSG_START = 2;
    private static final int MSG_STOP = 3;
    /**
     * One lock per operation, so each call reads its result from its own lock's ret field.
     */
    public RtcmLock activateLock = new RtcmLock("activate");
    public RtcmLock authLock = new RtcmLock("auth");
    public RtcmLock cleanupLock = new RtcmLock("cleanup");
    public RtcmLock getCoordLock = new RtcmLock("getcoord");
    public RtcmLock initLock = new RtcmLock("init");
    /**
     * Null before init and after a successful cleanup, which is what each -4 check tests.
     */
    private Handler rtcmService;
    public RtcmLock sendGgaLock = new RtcmLock("sendGga");
    public RtcmLock setCoordLock = new RtcmLock("setcoord");
    public RtcmLock startLock = new RtcmLock("start");
    public RtcmLock stopLock = new RtcmLock("stop");
    private HandlerThread workerThread;

    // Lets InstanceHolder create the singleton
    public RtcmSDKManager(HolderAccess access) {
        this();
    }

    public static RtcmSDKManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final int init(SdkConfig config) {
        if (config != null) {
            if (this.rtcmService == null) {
                this.workerThread = new HandlerThread("rtcm_service");
                this.workerThread.start();
                // Built only when no handler exists, so repeated init calls reuse the running
                // thread rather than starting another.
                this.rtcmService = new WeakHandler(this, this.workerThread.getLooper(), 9);
            }
            CallbackHolder options = config.callback;
            // The callback is registered on every init, before the init message is sent.
            JNIWrapper.registerCallback((RtcmCallback) options.callback);
            // What 0 matches MSG_INIT, and the config's params travel as the message object.
            return invokeNativeMethodSync(this.rtcmService.obtainMessage(0, options.params), this.initLock);
        }
        throw new RuntimeException("SDK config can not be null.");
    }

    @Override
    public int auth() {
        if (this.rtcmService == null) {
            return -4;
        }
        return invokeNativeMethodSync(this.rtcmService.obtainMessage(1), this.authLock);
    }

    @Override
    public int start(int mountpoint) {
        if (this.rtcmService == null) {
            return -4;
        }
        // What 2 matches MSG_START, with the mountpoint boxed as the message object; stop does the
        // same with 3.
        return invokeNativeMethodSync(this.rtcmService.obtainMessage(2, Integer.valueOf(mountpoint)), this.startLock);
    }

    @Override
    public int stop(int mountpoint) {
        if (this.rtcmService == null) {
            return -4;
        }
        return invokeNativeMethodSync(this.rtcmService.obtainMessage(3, Integer.valueOf(mountpoint)), this.stopLock);
    }

    @Override
    public int cleanup() {
        if (this.rtcmService == null) {
            return -4;
        }
        // What 5 matches MSG_CLEAN_UP.
        int ret = invokeNativeMethodSync(this.rtcmService.obtainMessage(5), this.cleanupLock);
        // Teardown happens only on a 0 result; on any other code the thread and handler stay, so
        // cleanup can be called again.
        if (ret == 0) {
            // Pending messages are dropped before the looper quits, and clearing both fields makes
            // later calls return -4 until init runs again.
            this.rtcmService.removeCallbacksAndMessages(null);
            this.workerThread.quit();
            this.rtcmService = null;
            this.workerThread = null;
        }
        return ret;
    }

    @Override
    public int sendGga(String gga) {
        if (this.rtcmService == null) {
            return -4;
        }
        return invokeNativeMethodSync(this.rtcmService.obtainMessage(4, gga), this.sendGgaLock);
    }

    @Override
    public int activate(int[] capIds, IRtcmSDKActivateCallback activateCallback) {
        // The null check runs before the -4 check, so a null argument returns -2 even before init.
        if (capIds == null || activateCallback == null) {
            return -2;
        }
        if (this.rtcmService == null) {
            return -4;
        }
        // What 6 matches MSG_ACTIVATE; the callback is the message object and the capability ids
        // go in a Bundle under "caps".
        Message msg = this.rtcmService.obtainMessage(6, activateCallback);
        Bundle bundle = new Bundle();
        bundle.putIntArray("caps", capIds);
        msg.setData(bundle);
        return invokeNativeMethodSync(msg, this.activateLock);
    }

    @Override
    public int setCoordSys(int coordSys, IRtcmSDKSetCoordCallback setCoordCallback) {
        if (setCoordCallback == null) {
            return -2;
        }
        if (this.rtcmService == null) {
            return -4;
        }
        // What 7 matches MSG_SET_COORD; the coordinate system travels in arg1 and the callback in
        // obj.
        Message msg = this.rtcmService.obtainMessage(7);
        msg.arg1 = coordSys;
        msg.obj = setCoordCallback;
        return invokeNativeMethodSync(msg, this.setCoordLock);
    }

    @Override
    public int getCoordSys(IRtcmSDKGetCoordSysCallback getCoordSysCallback) {
        if (getCoordSysCallback == null) {
            return -2;
        }
        if (this.rtcmService == null) {
            return -4;
        }
        // What 8 matches MSG_GET_COORD, with the callback as the message object.
        Message msg = this.rtcmService.obtainMessage(8);
        msg.obj = getCoordSysCallback;
        return invokeNativeMethodSync(msg, this.getCoordLock);
    }

    @Override
    public List<CapInfo> getCapsInfo() {
        // Answered directly by JNIWrapper without the worker thread, so it does not depend on
        // init.
        return JNIWrapper.getCapsInfo();
    }

    @Override
    public final String getSDKVersion() {
        return "1.1.0";
    }

    /**
     * Blocks the caller until the worker notifies the lock or 30 seconds pass. A timeout returns
     * -1 unless the worker has set a result, and an interrupt returns -1.
     */
    private int invokeNativeMethodSync(Message msg, RtcmLock lock) {
        int ret;
        // The lock is held from before sendMessage until wait releases it, and a notify must also
        // hold this lock, so it cannot arrive before the caller is waiting.
        synchronized (lock) {
            // Resetting first means a timeout with no result set returns -1 instead of an earlier
            // call's value.
            lock.ret = -1;
            this.rtcmService.sendMessage(msg);
            try {
                lock.wait(30000);
            } catch (InterruptedException e) {
                Log.e("qxwz-sdk", "Error on waiting init, e:" + e + "\n");
                lock.ret = -1;
            }
            ret = lock.ret;
        }
        return ret;
    }

    private RtcmSDKManager() {
    }
}
