/*
 * Connects to a remote TCP endpoint and moves bytes between the socket and the BaseComm callbacks.
 * connect and disconnect do their work as tasks posted to a SerialEventQueue, so opening and
 * closing happen off the caller's thread. A successful connect starts a read thread and a send
 * thread, plus a ping thread when asked. sendData only queues bytes for the send thread. The
 * socket and isConnect change under lock, and whichever of disconnect, the read thread or the send
 * thread first clears isConnect is the one that calls callOnDisconnect.
 */
package com.galbedex.rcsdk.comm;

import com.galbedex.rcsdk.codec.AppConfig;
import com.galbedex.rcsdk.codec.SerialEventQueue;
import com.galbedex.rcsdk.common.SDKConfig;
import com.galbedex.rcsdk.common.error.ConnectFailException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.link.BaseComm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

public class TCPComm extends BaseComm {
    public static final int DEF_REMOTE_PORT = 8093;
    private static final boolean isDebug = false;
    /**
     * Guards creating, connecting and closing the socket, the isConnect flag, and the I/O threads'
     * stream lookups.
     */
    private final Object lock = new Object();
    private Thread thread;
    private ReadDataThread readDataThread;
    private SendDataThread sendDataThread;
    private PingThread pingThread;
    //用于发送数据
    private final LinkedBlockingQueue<byte[]> sendDataQueue = new LinkedBlockingQueue<>();
    /**
     * Recreated by each connect and set to null by disconnect; the disconnect task goes to the
     * queue that the current connect's task was posted on.
     */
    private SerialEventQueue eventQueue;

    private Socket socket;
    private String remoteIp = "192.168.4.1";
    private int remotePort = 8093;
    /**
     * Becomes true only after socket.connect succeeds, and is cleared under lock by the first
     * party that notices the link is gone.
     */
    private boolean isConnect = false;
    /**
     * Parsed from connectArgs[2] and connectArgs[3], where 1 means on. isPing starts PingThread
     * after connecting, and isConnectInAfterPing requires one good ping before the socket is
     * opened.
     */
    private boolean isPing = false;
    private boolean isConnectInAfterPing = false;

    private volatile int sendBytesCount = 0;
    private volatile int readBytesCount = 0;

    /**
     * 将任务投递到串行事件队列中执行，队列不存在或投递失败时返回 false
     */
    private boolean execute(Runnable runnable) {
        if (eventQueue == null) {
            return false;
        }

        try {
            eventQueue.post(runnable);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Waits for the command to exit, then reads all stdout lines and then all stderr lines into
     * one string, each line followed by ';'. The process is destroyed even if reading throws.
     */
    private String executeCmd(String command) throws IOException, InterruptedException {
        BufferedReader reader = null;
        StringBuilder stringBuilder = null;
        String line = null;

        Process process = Runtime.getRuntime().exec(command);
        try {
            process.waitFor();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append(";");
            }
            while ((line = errorReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append(";");
            }
            return stringBuilder.toString();
        } finally {
            process.destroy();
        }
    }

    /**
     * Runs one ping with a 2-second deadline. The result is false only when the output contains
     * "100% packet loss" or an exception occurs; any other output, error text included, returns
     * true.
     */
    private boolean isPingOk(String ip) {
        try {
            String cmd = "ping -c 1 -w 2 " + ip;
            String r = executeCmd(cmd);

            if (r.indexOf("100% packet loss") != -1) {
                //无法ping通
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A null connectArgs keeps the previous host, port and flags. Otherwise at least four entries
     * are required, and a non-numeric entry throws NumberFormatException on the caller's thread.
     * The old queue is stopped before a new one is created, and the actual connect runs as a task
     * on the new queue.
     */
    @Override
    public synchronized void connect(String[] connectArgs) {
        if (connectArgs != null) {
            if (connectArgs.length < 4) {
                throw new IllegalArgumentException("args length < 4");
            }
            remoteIp = AppConfig.instance.linkHost(connectArgs[0]);
            remotePort = Integer.parseInt(connectArgs[1]);
            isPing = Integer.parseInt(connectArgs[2]) == 1;
            isConnectInAfterPing = Integer.parseInt(connectArgs[3]) == 1;
        }

        if (eventQueue != null) {
            eventQueue.stop();
        }
        eventQueue = new SerialEventQueue("TCPComm");
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the ping check fails, no socket is created and the only result is the
                    // fail callback.
                    if (isConnectInAfterPing) {
                        //先通过ping命令看看是否已经链接上
                        if (!isPingOk(remoteIp)) {
                            callOnConnectFail(new ConnectFailException("Ping not working"));
                            return;
                        }
                    }

                    // Options and buffer sizes are set before connect, and a configured size
                    // replaces the system default only when it is positive. connect waits up to
                    // 10000 ms.
                    synchronized (lock) {
                        socket = new Socket();
                        socket.setKeepAlive(true);
                        socket.setTcpNoDelay(true);
                        socket.setReuseAddress(true);
                        SDKConfig sdkConfig = AppConfig.instance.getSdkConfig();
                        if (sdkConfig != null) {
                            Integer receiveBufferSize = sdkConfig.getTcpSocketReceiveBufferSize();
                            if (receiveBufferSize != null && receiveBufferSize > 0) {
                                socket.setReceiveBufferSize(receiveBufferSize);
                            }
                            Integer sendBufferSize = sdkConfig.getTcpSocketSendBufferSize();
                            if (sendBufferSize != null && sendBufferSize > 0) {
                                socket.setSendBufferSize(sendBufferSize);
                            }
                        }
                        socket.connect(new InetSocketAddress(remoteIp, remotePort), 10000);
                        isConnect = true;
                    }

                    // The threads start only after isConnect is true, because ReadDataThread tears
                    // down at once when isConnect() is false.
                    readDataThread = new ReadDataThread();
                    readDataThread.start();
                    sendDataThread = new SendDataThread();
                    sendDataThread.start();
                    //需要ping主机的时候
                    if (isPing) {
                        pingThread = new PingThread();
                        pingThread.start();
                    }

                    callOnConnectSuccess();
                } catch (IOException e) {
                    // Only IOException is caught here. isConnect stays false and the socket object
                    // is kept, so a later disconnect still closes it.
                    callOnConnectFail(new SkyException(0, e.toString()));
                }
            }
        });
    }

    @Override
    public synchronized void disconnect() {
        // Captures this connection's queue and threads, because the fields are set to null right
        // after the task is posted.
        final SerialEventQueue queue = eventQueue;
        if (queue == null) {
            return;
        }
        final Thread readThread = readDataThread;
        final Thread sendThread = sendDataThread;
        try {
            queue.post(new Runnable() {
                @Override
                public void run() {
                    boolean disc = false;

                    try {
                        // Each interrupt has its own try, so a null thread, as after a failed
                        // connect, does not skip the rest. Interrupting a thread clears its
                        // running flag, and the socket close below is what unblocks a thread
                        // waiting in read.
                        readThread.interrupt();
                    } catch (Exception e) {
                    }
                    try {
                        sendThread.interrupt();
                    } catch (Exception e) {
                    }
                    try {
                        if (pingThread != null) {
                            pingThread.interrupt();
                        }
                    } catch (Exception e) {
                    }

                    synchronized (lock) {
                        try {
                            // Attempted even when no socket exists; the exception is printed and
                            // the task goes on.
                            socket.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (isConnect) {
                            isConnect = false;
                            disc = true;
                        }
                    }

                    if (disc) {
                        callOnDisconnect();
                    }
                    // Stopping the queue is the task's last step, after the disconnect callback.
                    queue.stop();
                }
            });
        } catch (Exception e) {

        }
        // Cleared right away on the caller's thread, before the posted task runs, so a connect
        // made afterwards builds a fresh queue.
        readDataThread = null;
        sendDataThread = null;
        eventQueue = null;
    }

    @Override
    public String getName() {
        return "TCP";
    }

    @Override
    public boolean isConnect() {
        try {
            // socket.isConnected stays true after the socket is closed, so the isConnect flag is
            // what reflects a lost link.
            return isConnect && socket != null && socket.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void sendData(String[] params, byte[] data) {
        // Null or empty data, or a socket that was never created, drops the data without notice.
        // Whether the link is up is not checked, so data queued while it is down waits in
        // sendDataQueue for the next send thread.
        if (socket != null && data != null && data.length != 0) {
            try {
                sendDataQueue.put(data);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sleeps 1500 ms between pings and calls disconnect() after the first failed ping.
     */
    public class PingThread extends Thread {
        public boolean running = false;

        public PingThread() {
            super();
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            running = true;
            while (running) {
                try {
                    sleep(1500);

                    if (!isPingOk(remoteIp)) {
                        running = false;
                        // disconnect posts the teardown to the event queue, and that teardown also
                        // interrupts this thread.
                        disconnect();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The output stream is fetched under lock on the first pass; each packet is then taken,
     * written and flushed one at a time.
     */
    public class SendDataThread extends Thread {
        public boolean running = false;
        public OutputStream outputStream;

        public SendDataThread() {
            super("TCPComm-SendDataThread");
        }

        @Override
        public synchronized void start() {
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

            while (running) {
                if (outputStream == null) {
                    synchronized (lock) {
                        try {
                            outputStream = socket.getOutputStream();
                        } catch (Exception e) {
                        }
                    }
                }

                byte[] sendData = null;
                try {
                    // Blocks until data arrives. An interrupt leaves sendData null, and the loop
                    // then rechecks running.
                    sendData = sendDataQueue.take();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                if (sendData != null && sendData.length > 0) {
                    try {
                        // Any write failure ends the thread and closes the socket, and the packet
                        // being written is lost.
                        outputStream.write(sendData);
                        outputStream.flush();
                    } catch (Exception e) {
                        running = false;

                        boolean disc = false;

                        synchronized (lock) {
                            if (isConnect) {
                                isConnect = false;
                                disc = true;
                            }
                            try {
                                socket.close();
                            } catch (Exception e2) {
                            }
                        }

                        if (disc) {
                            callOnDisconnect();
                        }
                    }
                }

            }
        }
    }

    /**
     * Buffer size comes from the SDK config, falling back to 1024 when the config is absent or the
     * value is not positive. Each chunk is copied to an array of exact length; for example, a
     * configured 4096 and a 300-byte read deliver a 300-byte array.
     */
    public class ReadDataThread extends Thread {
        public boolean running = false;
        public InputStream inputStream;

        public ReadDataThread() {
            super("TCPComm-ReadDataThread");
        }

        @Override
        public synchronized void start() {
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
            int len = 0;

            while (running) {
                try {
                    if (inputStream == null) {
                        synchronized (lock) {
                            try {
                                inputStream = socket.getInputStream();
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (isConnect()) {
                        SDKConfig sdkConfig = AppConfig.instance.getSdkConfig();
                        int buffSize = 1024;
                        if (sdkConfig != null) {
                            buffSize = sdkConfig.getTcpReadBuffSize() > 0 ? sdkConfig.getTcpReadBuffSize() : 1024;
                        }
                        byte[] buf = new byte[buffSize];

                        // read blocks and returns at least 1 byte for a non-empty buffer, so this
                        // loop exits only at end of stream (-1) or on an exception.
                        do {
                            len = inputStream.read(buf);

                            if (len > 0) {
                                byte[] tmpBytes = new byte[len];
                                System.arraycopy(buf, 0, tmpBytes, 0, len);

                                //传输给业务层
                                callOnReadData(null, tmpBytes);
                            }
                        } while (len > 0);
                        // End of stream means the peer closed the connection; it is turned into an
                        // exception so the shared teardown below runs.
                        if (len == -1) {
                            throw new Exception("no connected");
                        }
                    } else {
                        throw new Exception("no connected");
                    }
                } catch (Exception e) {
                    // Same teardown as SendDataThread. The thread that clears isConnect calls
                    // callOnDisconnect, and it does so after leaving lock.
                    running = false;

                    boolean disc = false;
                    synchronized (lock) {
                        if (isConnect) {
                            isConnect = false;
                            disc = true;
                        }
                        try {
                            socket.close();
                        } catch (Exception e2) {
                        }
                    }
                    if (disc) {
                        callOnDisconnect();
                    }
                }

            }
        }
    }
}
