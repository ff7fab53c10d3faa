/*
 * Runs a link over a datagram-type Android LocalSocket, with one worker thread for reading and one
 * for writing. connect binds and connects the socket, then starts ReadThread, which forwards every
 * received chunk through callOnReadData, and SendThread, which drains sendQueue as sendData fills
 * it. A disconnect can come from disconnect, from the end or failure of a read, or from a failed
 * write. All three paths go through markDisconnected, so only the first of them fires
 * callOnDisconnect until connected is set again.
 */
package com.galbedex.rcsdk.link;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.text.TextUtils;

import com.galbedex.rcsdk.common.error.SkyException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class LocalSocketComm extends BaseComm {
    public LocalSocket socket = null;
    public ReadThread readThread;
    public SendThread sendThread;
    public String localAddress = null;
    public String remoteAddress = null;
    public boolean connected = true;
    /**
     * Unbounded queue shared between sendData, which puts into it, and SendThread, which blocks on
     * take.
     */
    public final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();

    public class ReadThread extends Thread {
        public InputStream inputStream;
        public boolean running = false;

        public ReadThread() {
            super("LocalSocketComm-ReadDataThread");
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            try {
                // If the stream cannot be obtained, inputStream stays null and the first read
                // throws, which the loop then treats as the end of the link.
                inputStream = socket.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The inner loop ends when read returns 0 or -1 without throwing, which is treated as
            // the end of the link.
            while (running) {
                try {
                    byte[] readBuffer = new byte[1024 * 4];
                    int numRead;
                    while ((numRead = inputStream.read(readBuffer)) > 0) {
                        // The chunk is copied into an array of exactly numRead bytes because
                        // readBuffer is reused on the next read, so listeners may keep the data
                        // they are given.
                        final byte[] data = new byte[numRead];
                        System.arraycopy(readBuffer, 0, data, 0, numRead);
                        callOnReadData(null, data);
                    }
                } catch (Exception e) {
                    // A failed read ends the link as the end of the stream does.
                }
                running = false;
                if (markDisconnected()) {
                    callOnDisconnect();
                }
            }
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }
    }

    public class SendThread extends Thread {
        public OutputStream outputStream;
        public boolean running = false;

        public SendThread() {
            super("LocalSocketComm-SendDataThread");
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            try {
                outputStream = socket.getOutputStream();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            while (running) {
                try {
                    // take blocks until sendData queues data. interrupt makes it throw, and
                    // because interrupt has already cleared running, that exception does not
                    // report a disconnect.
                    byte[] data = sendQueue.take();
                    if (data != null) {
                        int length = data.length;
                        if (length > 0) {
                            outputStream.write(data);
                            outputStream.flush();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only an error while still running counts as a lost link, for example a
                    // failed write or the first write on a null outputStream; the thread then
                    // stops.
                    if (running) {
                        running = false;
                        if (markDisconnected()) {
                            callOnDisconnect();
                        }
                    }
                }
            }
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }
    }

    @Override
    public void connect(String[] strings) {
        // With fewer than two entries the call returns without any listener callback. strings[0]
        // is the local address to bind and strings[1] the remote address to connect to; an empty
        // entry skips that step.
        if (strings.length < 2) {
            return;
        }
        String str = strings[0];
        String str2 = strings[1];
        localAddress = str;
        remoteAddress = str2;
        // 使用当前线程连接
        socket = new LocalSocket(LocalSocket.SOCKET_DGRAM);
        try {
            if (!TextUtils.isEmpty(str)) {
                socket.bind(new LocalSocketAddress(str));
            }
            if (!TextUtils.isEmpty(str2)) {
                socket.connect(new LocalSocketAddress(str2));
            }
            // 到这里认为连接成功
            // 接收数据独立一个线程
            readThread = new ReadThread();
            readThread.start();

            // 发送数据独立一个线程
            sendThread = new SendThread();
            sendThread.start();
            connected = true;
            callOnConnectSuccess();
        } catch (Exception ex) {
            try {
                // On failure the socket is closed, no thread has been started, and the failure is
                // reported with code 0 and the exception's message.
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            callOnConnectFail(new SkyException(0, ex.getMessage()));
        }
    }


    @Override
    public void disconnect() {
        try {
            // 关闭本地套接字的输入流和输出流
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These threads are null when connect did not get that far.
        if (readThread != null) {
            readThread.interrupt();
        }
        if (sendThread != null) {
            sendThread.interrupt();
        }
        if (markDisconnected()) {
            callOnDisconnect();
        }
    }

    /**
     * Synchronized test-and-clear: returns true only for the first caller since connected was last
     * set, so the two threads and disconnect can race without a duplicate callback.
     */
    private synchronized boolean markDisconnected() {
        if (!connected) {
            return false;
        }
        connected = false;
        return true;
    }

    @Override
    public String getName() {
        return "LocalSocket";
    }

    @Override
    public boolean isConnect() {
        if (socket == null) {
            return false;
        }
        // Both the socket state and the flag must hold, so after a thread has marked the link lost
        // this returns false even while the socket still reports connected.
        return socket.isConnected() && connected;
    }

    @Override
    public void sendData(String[] strings, byte[] bytes) {
        // The tag array is ignored. Null or empty data, and calls made before connect has created
        // a socket, are dropped silently.
        if (socket == null || bytes == null || bytes.length == 0) {
            return;
        }
        try {
            sendQueue.put(bytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
