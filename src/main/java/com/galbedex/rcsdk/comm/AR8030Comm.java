/*
 * Bridges a native comm library to the BaseComm callbacks. connect creates a native handle for a
 * port and channel, opens it, and starts one worker thread. Each pass of the worker makes one read
 * from the handle and then writes at most one queued packet. All native calls and all changes to
 * handle happen under lock, and handle == -1 means not connected. sendData only enqueues, so data
 * waits in sendQueue until a running worker picks it up. The link is torn down either by
 * disconnect() or by the worker itself after more than writeErrorLimit write failures in a row.
 */
package com.galbedex.rcsdk.comm;

import com.galbedex.rcsdk.common.error.AlreadyConnectException;
import com.galbedex.rcsdk.common.error.ConnectFailException;
import com.galbedex.rcsdk.link.BaseComm;
import com.galbedex.rcsdk.log.Logger;

import java.util.concurrent.LinkedBlockingQueue;

public class AR8030Comm extends BaseComm {
    static {
        // Runs once when the class is first used, and every native method below resolves against
        // this library; if the library is missing, class initialization throws
        // UnsatisfiedLinkError.
        System.loadLibrary("sky_ar8030_comm");
    }

    public static final int maxWaitPackageCount = 10;

    /**
     * Native handle from nativeCreateComm; -1 is the only value treated as not connected, and it
     * is read and written under lock.
     */
    public long handle = -1;
    /**
     * portIndex and channelIndex start at 0; when a connectArgs entry is missing or not numeric,
     * the value from an earlier parse is kept.
     */
    public int portIndex = 0;
    public int channelIndex = 0;
    /**
     * Shared by connect, disconnect, isConnect and the worker, so a read or write never runs
     * against a handle that is being closed and released.
     */
    public final Object lock = new Object();
    public Thread dataThread;
    //用于发送数据
    public final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();

    /**
     * Counts consecutive -1 results from nativeSocketWrite, and any other result resets it. The
     * worker tears down only when the count exceeds writeErrorLimit, so on the 11th failure in a
     * row.
     */
    public int writeErrorCount = 0;
    public final int writeErrorLimit = 10;

    /**
     * @param connectArgs [0]: portIndex；[1]:channelIndex
     */
    @Override
    public void connect(String[] connectArgs) {
        //0：已经连接；1：创建成功；-1：打开失败;
        int r = 0;

        // Parse errors are swallowed, including a null array or a missing element, so the field
        // keeps its current value.
        try {
            portIndex = Integer.parseInt(connectArgs[0]);
        } catch (Exception e) {
        }
        try {
            channelIndex = Integer.parseInt(connectArgs[1]);
        } catch (Exception e) {
        }

        synchronized (lock) {
            // A handle is created only when none exists; otherwise r stays 0 and the caller gets
            // AlreadyConnectException.
            if (handle == -1) {
                handle = nativeCreateComm(portIndex, channelIndex);
                // If the open fails, the new handle is released and reset to -1 so that a later
                // connect can retry.
                if (nativeSocketOpen(handle)) {
                    HandleDataThread handleDataThread = new HandleDataThread();
                    dataThread = handleDataThread;
                    handleDataThread.start();
                    r = 1;
                } else {
                    nativeReleaseComm(handle);
                    handle = -1;
                    r = -1;
                }
            }
        }
        // The callbacks run after lock is released, so listener code cannot hold up the worker's
        // native calls.
        if (r == -1) {
            callOnConnectFail(new ConnectFailException());
        } else if (r != 1) {
            callOnConnectFail(new AlreadyConnectException());
        } else {
            callOnConnectSuccess();
        }
    }

    @Override
    public void disconnect() {
        //0:已经断开了;1：断开连接成功
        int r = 0;
        // Closes before releasing and then stops the worker. The worker checks handle under this
        // same lock, so after this block it can no longer reach the released handle.
        synchronized (lock) {
            if (handle != -1) {
                nativeSocketClose(handle);
                nativeReleaseComm(handle);
                dataThread.interrupt();
                dataThread = null;
                handle = -1;
                r = 1;
            }
        }
        // Reports only when this call closed a handle; a repeated call, or one made after the
        // worker's own teardown, does nothing.
        if (r != 0) {
            callOnDisconnect();
        }
    }

    @Override
    public String getName() {
        return "AR8030";
    }

    @Override
    public boolean isConnect() {
        synchronized (lock) {
            return handle != -1;
        }
    }

    /**
     * params is ignored. The packet is queued and later written by the worker, one per loop pass,
     * and a null data makes put throw NullPointerException.
     */
    @Override
    public void sendData(String[] params, byte[] data) {
        try {
            sendQueue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * The loop alternates one read and at most one write per pass, so a packet is written only
     * between read attempts.
     */
    public class HandleDataThread extends Thread {
        /**
         * Cleared by interrupt() or by the write-failure teardown, and checked once per pass.
         */
        public boolean running = false;

        public HandleDataThread() {
            super("AR8030Comm-HandleDataThread");
        }

        @Override
        public synchronized void start() {
            // Set before the thread starts so that the first loop check in run() sees true.
            running = true;
            super.start();
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            // The buffer is reused, and each read copies only the r bytes it returned into a new
            // array; for example, r = 100 delivers a 100-byte array that later reads cannot
            // overwrite.
            byte[] buf = new byte[2048];

            while (running) {
                try {
                    int r = 0;
                    synchronized (lock) {
                        if (handle != -1) {
                            r = nativeSocketRead(handle, buf, buf.length, 10);
                        }
                    }
                    // isConnect takes lock again, so if a disconnect happens between the read and
                    // this check, the data is dropped rather than delivered.
                    if (isConnect() && r > 0) {
                        byte[] data = new byte[r];
                        System.arraycopy(buf, 0, data, 0, r);
                        callOnReadData(null, data);
                    }
                } catch (Exception e) {
                    // Exceptions from the read or from listener code are logged, and the pass goes
                    // on to the write step.
                    Logger.getDefault().logWarn("ar8030 read data err:" + e);
                }

                // poll does not block, so when the queue is empty the loop goes straight back to
                // reading.
                byte[] data = sendQueue.poll();
                if (data != null && data.length > 0) {
                    int r;
                    synchronized (lock) {
                        if (handle != -1) {
                            r = nativeSocketWrite(handle, data, data.length, 10);
                        } else {
                            r = 0;
                        }
                    }
                    //出现异常现象
                    if (r == -1) {
                        // Only a result of exactly -1 counts as a failure; 0, which is set when
                        // the handle is gone, does not.
                        writeErrorCount++;
                        Logger.getDefault().logWarn("ar8030 write data ret = -1");
                        // Mirrors disconnect() but runs on the worker itself, so it clears running
                        // and dataThread instead of interrupting. A later disconnect() then sees
                        // handle == -1 and does nothing.
                        if (writeErrorCount > writeErrorLimit) {
                            synchronized (lock) {
                                running = false;
                                dataThread = null;
                                if (handle != -1) {
                                    nativeSocketClose(handle);
                                    nativeReleaseComm(handle);
                                    handle = -1;
                                }
                            }
                            callOnDisconnect();
                        }
                    } else {
                        // Any result other than -1 ends the failure streak.
                        writeErrorCount = 0;
                    }
                }
            }
        }
    }

    private native long nativeCreateComm(int portIndex, int channelIndex);

    private native boolean nativeSocketOpen(long handle);

    /**
     * The worker treats a positive result as the number of bytes placed in buf; 0 or a negative
     * result delivers nothing.
     */
    private native int nativeSocketRead(long handle, byte[] buf, int count, int timeout);

    private native int nativeSocketWrite(long handle, byte[] buf, int count, int timeout);

    private native boolean nativeSocketClose(long handle);

    private native void nativeReleaseComm(long handle);

}
