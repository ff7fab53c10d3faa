/*
 * Binds a UDP socket on a local port and runs two threads on it: one receives datagrams and passes
 * each payload, with the sender's address and port, to callOnReadData, and the other drains a
 * queue of outgoing packets. connect must succeed before sendData queues anything, since sendData
 * drops data while the socket is null. disconnect closes the socket, which unblocks receive,
 * interrupts both threads and reports the disconnect. Bind failures are reported through
 * callOnConnectFail rather than thrown.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.codec.AppConfig;
import com.galbedex.rcsdk.common.SDKConfig;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.log.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;

public class UdpComm extends BaseComm {
    public static final int DEFAULT_PORT = 8091;
    /**
     * Local port to bind; args[0] of connect overrides the default.
     */
    public int port = DEFAULT_PORT;

    public DatagramSocket socket;
    public final LinkedBlockingQueue<DatagramPacket> sendQueue = new LinkedBlockingQueue<>();
    public UdpReadThread readThread;
    public UdpSendThread sendThread;
    public boolean connected = false;

    @Override
    public synchronized void connect(String[] args) {
        try {
            if (args != null && args.length >= 1) {
                // A non-numeric value throws NumberFormatException, which the SocketException
                // handler below does not catch.
                port = Integer.parseInt(args[0]);
            }
            // A null address creates the socket unbound, so buffer sizes can be set before the
            // explicit bind.
            socket = new DatagramSocket(null);
            // 设置 UDP Socket 接收与发送缓冲（需在绑定前设置）
            SDKConfig config = AppConfig.INSTANCE.getConfig();
            if (config != null) {
                Integer rcv = config.getUdpSocketReceiveBufferSize();
                // Null or non-positive settings keep the platform defaults.
                if (rcv != null && rcv > 0) socket.setReceiveBufferSize(rcv);
                Integer snd = config.getUdpSocketSendBufferSize();
                if (snd != null && snd > 0) socket.setSendBufferSize(snd);
            }
            // 绑定到本地端口，确保可以收发
            socket.bind(new InetSocketAddress(port));

            readThread = new UdpReadThread();
            readThread.start();
            sendThread = new UdpSendThread();
            sendThread.start();

            // Set only after both threads have started.
            connected = true;
            callOnConnectSuccess();
        } catch (SocketException e) {
            // 端口占用或权限问题等统一回调连接失败
            if (socket != null) {
                socket.close();
            }
            SkyException ex = new SkyException(0, e.toString());
            callOnConnectFail(ex);
        }
    }

    @Override
    public synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
        try {
            // If connect never started the threads they are null; the resulting exception is
            // ignored.
            readThread.interrupt();
            sendThread.interrupt();
        } catch (Exception ignored) {
        }
        connected = false;
        callOnDisconnect();
    }

    @Override
    public String getName() {
        return "UDP";
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public void sendData(String[] args, byte[] data) {
        // Data sent before connect, or empty data, is dropped.
        if (socket == null || data == null || data.length == 0) return;
        try {
            // args[0] is the remote host, mapped through linkHost, and args[1] its port; missing
            // or bad arguments or an unresolvable host are caught and printed, so nothing is
            // queued.
            String ip = AppConfig.instance.linkHost(args[0]);
            int remotePort = Integer.parseInt(args[1]);
            DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(ip), remotePort);
            // The queue is unbounded, so offer() always succeeds.
            sendQueue.offer(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class UdpSendThread extends Thread {
        public boolean running = false;

        public UdpSendThread() {
            super("UDPComm-SendDataThread");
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
                try {
                    //从发送队列中获取数据进行发送，如果队列为空，就会阻塞等待，不消耗CPU时间
                    DatagramPacket packet = sendQueue.take();
                    if (packet != null) {
                        // Send errors, including after the socket is closed, are ignored and the
                        // loop continues while running is true.
                        socket.send(packet);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public class UdpReadThread extends Thread {
        public volatile boolean running = false;

        public UdpReadThread() {
            super("UDPComm-ReadDataThread");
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
            // Datagrams larger than the buffer are cut to its size: a 5000-byte datagram with the
            // 4096-byte default yields 4096 bytes.
            int readBuffSize = 4 * 1024;
            SDKConfig config = AppConfig.INSTANCE.getConfig();
            if (config != null) {
                if (config.getUdpReadBuffSize() > 0) {
                    readBuffSize = config.getUdpReadBuffSize();
                }
            }
            Logger.getDefault().logWarn("UDP read buff size " + readBuffSize);
            // 循环接收数据包并回调
            while (running) {
                try {
                    // A new buffer per datagram, because the copy below is sized from getLength():
                    // a 12-byte datagram gives a 12-byte array.
                    byte[] buf = new byte[readBuffSize];
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    // Blocks until a datagram arrives; after disconnect closes the socket this
                    // throws, the exception is ignored and the cleared flag ends the loop.
                    socket.receive(packet);
                    byte[] data = new byte[packet.getLength()];
                    System.arraycopy(buf, 0, data, 0, data.length);
                    // The sender is passed as address text and port string, the same shape
                    // sendData expects as its arguments.
                    callOnReadData(new String[]{packet.getAddress().getHostAddress(), String.valueOf(packet.getPort())}, data);
                } catch (Exception ignored) {
                }
            }
        }
    }

}
