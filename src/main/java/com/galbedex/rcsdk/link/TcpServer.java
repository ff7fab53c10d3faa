/*
 * Runs a TCP listener on a background thread that accepts clients, wraps each socket in a
 * ClientConnection, hands it to a ConnectionListener2 and then runs the connection's read loop on
 * a small thread pool. Each connection also starts its own sender thread, which drains a queue of
 * byte arrays to the socket, so send() only enqueues. Incoming bytes are copied into arrays of
 * exact length and passed to whatever ReadListener the connection has at that moment. startServer
 * binds and starts accepting; stopServer closes the server socket and shuts the pool down.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TcpServer {
    /**
     * The current accept thread; startServer replaces it, and stopServer does not reset it to
     * null.
     */
    public AcceptThread acceptThread = null;

    /**
     * Always returns true: the socket is bound later on the accept thread, so a bind failure is
     * only logged there. Calling this again stops the previous accept thread first.
     */
    public boolean startServer(int port, ConnectionListener2 listener) {
        stopServer();
        acceptThread = new AcceptThread(port, listener);
        acceptThread.start();
        return true;
    }

    /**
     * Stopping ends the accept loop and lets the pool wind down; connections already accepted keep
     * running until their peers close.
     */
    public void stopServer() {
        if (acceptThread != null) {
            acceptThread.interrupt();
        }
    }

    public static class AcceptThread extends Thread {
        public int port;
        public ServerSocket serverSocket = null;
        /**
         * Volatile because interrupt() clears it from the caller's thread while the accept loop
         * reads it.
         */
        public volatile boolean running = false;
        /**
         * With an unbounded queue the pool never grows past its 4 core threads, so at most 4
         * connections are read at once and later ones wait in the queue until a read loop ends;
         * their sender threads are already running, so they can still send.
         */
        public ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 8, 0L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        public ConnectionListener2 listener;

        public AcceptThread(int port, ConnectionListener2 listener) {
            this.listener = listener;
            this.port = port;
        }

        @Override
        public synchronized void start() {
            // Setting the flag before the thread starts means the first loop check sees true even
            // if run() is scheduled late.
            running = true;
            super.start();
        }

        @Override
        public void interrupt() {
            // Closing the server socket is what unblocks accept(); clearing the flag first makes
            // the loop exit instead of retrying. If the bind failed, serverSocket is null and there
            // is nothing to close.
            running = false;
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            pool.shutdown();
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            try {
                // Binding happens on the accept thread; on failure running is cleared, so the loop
                // below is skipped and the thread ends.
                serverSocket = new ServerSocket(port);
                Logger.getDefault().logWarn("create ServerSocket port:" + port);
            } catch (IOException e) {
                running = false;
                Logger.getDefault().logInfo("err:" + e);
            }
            while (running) {
                try {
                    Logger.getDefault().logWarn("wait link");
                    // Blocks until a client connects; once interrupt() closes the socket this
                    // throws, and the cleared flag ends the loop.
                    Socket socket = serverSocket.accept();
                    ClientConnection connection = new ClientConnection(socket);
                    // The listener sees the connection before it is queued, so a ReadListener can
                    // be set before any data is read.
                    if (listener != null) {
                        listener.onAccept(connection);
                    }
                    pool.execute(connection);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Logger.getDefault().logInfo("err:" + exception);
                }
            }
        }
    }

    public interface SocketConnection {
        Socket getSocket();

        void setReadListener(ReadListener listener);

        void send(byte[] data);
    }

    /**
     * Owns one accepted socket: run() on a pool thread reads until the peer closes or reading
     * fails, then closes the streams and the socket and stops the sender thread.
     */
    public static class ClientConnection implements Runnable, SocketConnection {
        public Socket socket;
        /**
         * Unbounded, so put() in send() never waits for space.
         */
        public LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();
        public OutputStream output;
        public ClientSendThread sendThread;
        public ReadListener readListener;

        /**
         * The output stream is taken before the send thread starts, so data sent before reading
         * starts is still written.
         */
        public ClientConnection(Socket socket) {
            this.socket = socket;
            try {
                output = socket.getOutputStream();
            } catch (IOException e) {
                Logger.getDefault().logInfo("err:" + e);
            }
            sendThread = new ClientSendThread();
            sendThread.start();
        }


        @Override
        public void setReadListener(ReadListener listener) {
            this.readListener = listener;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            try {
                // isConnected() stays true after a socket has been closed, so the loop is left
                // only by the break at end of stream or by an exception.
                while (socket.isConnected()) {
                    inputStream = socket.getInputStream();
                    output = socket.getOutputStream();
                    byte[] buffer = new byte[4 * 1024];
                    int temp = 0;
                    // read() returns -1 at end of stream; with a non-empty buffer it never returns
                    // 0. The copy matters because the buffer is reused by the next read: 10 bytes
                    // read gives a fresh 10-byte array. Chunks follow TCP delivery, not the peer's
                    // write boundaries.
                    while ((temp = inputStream.read(buffer)) > 0) {
                        byte[] real = new byte[temp];
                        System.arraycopy(buffer, 0, real, 0, temp);
                        // The listener is read on every chunk, so one set in onAccept is already
                        // in place for the first chunk.
                        if (readListener != null) readListener.onReadData(real);
                    }
                    // end of stream: the peer has closed the connection
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getDefault().logInfo("err:" + e);
            } finally {
                // Each close has its own try so a failure in one does not skip the rest;
                // inputStream is still null if getInputStream threw, and that case is ignored too.
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
                try {
                    output.close();
                } catch (Exception ignored) {
                }
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
                Logger.getDefault().logWarn("close link");
                // Wakes the sender from its blocked take(); with running cleared its loop then
                // ends.
                sendThread.interrupt();
            }
        }

        @Override
        public void send(byte[] data) {
            // Null and empty arrays are dropped without queuing.
            if ((data == null) || (data.length == 0)) {
                return;
            }
            try {
                Logger.getDefault().logWarn("添加到发送队列");
                sendQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public class ClientSendThread extends Thread {
            public boolean running = false;

            public ClientSendThread() {
                super("TCPServer-SendDataThread");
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
                        // Blocks until data is queued or the thread is interrupted.
                        byte[] data = sendQueue.take();
                        Logger.getDefault().logWarn("send data:" + Arrays.toString(data));
                        try {
                            output.write(data);
                            output.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.getDefault().logInfo("err:" + e);
                            try {
                                socket.close();
                            } catch (IOException ee) {
                                Logger.getDefault().logWarn("err:" + ee);
                            }
                            interrupt();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public Socket getSocket() {
            return socket;
        }
    }

    /**
     * Called on the accept thread before the connection's read loop is queued.
     */
    public interface ConnectionListener2 {
        void onAccept(SocketConnection connection);
    }

    /**
     * Called on a pool thread with a new array per received chunk.
     */
    public interface ReadListener {
        void onReadData(byte[] data);
    }
}
