package com.galbedex.rcsdk.util;

import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialPort;

import java.io.IOException;

/**
 * Reads a USB serial port on its own thread and hands every chunk to the listener: onData with
 * the bytes read, onIdle when a read timed out with nothing, onError when a read failed (the loop
 * goes on; the listener decides when to give up). Writes go straight to the port.
 */
public class SerialReader implements Runnable {

    public interface SerialListener {
        void onData(byte[] bytes);

        void onError(Exception e);

        void onIdle();
    }

    private final UsbSerialPort port;
    private final SerialListener listener;
    private final byte[] buffer = new byte[4096];
    private volatile boolean running;
    private volatile Thread thread;
    private int readTimeout = 0;
    private int writeTimeout = 0;

    public SerialReader(UsbSerialPort port, SerialListener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    public void setWriteTimeout(int timeout) {
        this.writeTimeout = timeout;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, "SerialReader");
        thread.setDaemon(true);
        thread.start();
    }

    /** Ends the read loop; a read in progress finishes within the read timeout. */
    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void write(byte[] data) {
        try {
            port.write(data, writeTimeout);
        } catch (IOException e) {
            listener.onError(e);
        }
    }

    @Override
    public void run() {
        final Thread self = Thread.currentThread();
        final byte[] buf = new byte[buffer.length];
        while (running && thread == self) {
            try {
                int n = port.read(buf, readTimeout);
                if (!running || thread != self) {
                    break;
                }
                if (n > 0) {
                    byte[] data = new byte[n];
                    System.arraycopy(buf, 0, data, 0, n);
                    listener.onData(data);
                } else {
                    listener.onIdle();
                }
            } catch (Exception e) {
                if (!running || thread != self) {
                    break;
                }
                listener.onError(e);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                    break;
                }
            }
        }
    }
}
