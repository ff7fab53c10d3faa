/*
 * Owns one serial port at a time. connect closes any open port, opens the device and starts a
 * reader thread that hands each chunk it reads to the listeners, while sendData writes straight to
 * the port. Opening and closing run under one lock, but the volatile connected flag is also read
 * outside it by the reader and by sendData.
 */
package com.galbedex.rcsdk.comm;

import com.galbedex.rcsdk.common.error.ConnectFailException;
import com.galbedex.rcsdk.link.BaseComm;
import com.galbedex.rcsdk.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A communicator over a UART device node. connect takes {devPath, baudrate}; a reader thread
 * passes every chunk read to the listeners, and sendData writes straight to the port.
 */
public class SerialPortComm extends BaseComm {
    private final Object lock = new Object();
    private SerialPort serialPort;
    private InputStream input;
    private OutputStream output;
    private Thread readThread;
    private volatile boolean connected = false;
    private String devPath = "";
    private int baudrate = 115200;

    @Override
    public void connect(String[] args) {
        synchronized (lock) {
            // With null args the last path and baud rate are reused, which starts as an empty path
            // and 115200. A non-numeric rate throws NumberFormatException.
            if (args != null) {
                if (args.length < 2) {
                    throw new IllegalArgumentException("args length < 2");
                }
                devPath = args[0];
                baudrate = Integer.parseInt(args[1]);
            }
            // Closing the old streams first means a reconnect does not leave two ports open. The
            // old reader's cleanup then waits for this lock, finds a different readThread and
            // fires no onDisconnect.
            closePort();
            try {
                serialPort = SerialPort.newBuilder(devPath, baudrate).build();
                input = serialPort.getInputStream();
                output = serialPort.getOutputStream();
            } catch (Exception e) {
                Logger.getDefault().logWarn("open serial port " + devPath + " failed: " + e);
                closePort();
                callOnConnectFail(new ConnectFailException("open " + devPath + " failed"));
                return;
            }
            connected = true;
            readThread = new Thread(this::readLoop, "SerialPortComm-" + devPath);
            readThread.start();
        }
        // Listeners are called outside the lock, so one that blocks cannot hold up disconnect or
        // the reader's cleanup.
        callOnConnectSuccess();
    }

    private void readLoop() {
        byte[] buf = new byte[1024];
        InputStream in = input;
        while (connected && in != null) {
            try {
                int n = in.read(buf);
                if (n < 0) {
                    break;
                }
                if (n > 0) {
                    // The chunk is copied because buf is reused by the next read.
                    callOnReadData(null, Arrays.copyOf(buf, n));
                }
            } catch (IOException e) {
                if (connected) {
                    Logger.getDefault().logWarn("serial read error: " + e);
                }
                break;
            }
        }
        boolean wasConnected;
        synchronized (lock) {
            // Only the current reader ends the connection. After disconnect or a reconnect,
            // readThread is no longer this thread, so the reader exits silently and onDisconnect
            // fires once per connection.
            wasConnected = connected && readThread == Thread.currentThread();
            if (wasConnected) {
                connected = false;
                closePort();
            }
        }
        if (wasConnected) {
            callOnDisconnect();
        }
    }

    private void closePort() {
        // Each close is tried on its own, so one failing stream does not leave the rest open.
        // Nulling the fields afterwards makes sendData drop any further writes.
        try {
            if (input != null) input.close();
        } catch (IOException ignored) {
        }
        try {
            if (output != null) output.close();
        } catch (IOException ignored) {
        }
        if (serialPort != null) {
            try {
                serialPort.close();
            } catch (Throwable ignored) {
            }
        }
        input = null;
        output = null;
        serialPort = null;
    }

    @Override
    public void disconnect() {
        boolean wasConnected;
        synchronized (lock) {
            // A repeated disconnect finds connected already false and fires no callback.
            wasConnected = connected;
            connected = false;
            readThread = null;
            closePort();
        }
        if (wasConnected) {
            callOnDisconnect();
        }
    }

    @Override
    public String getName() {
        return "SerialPortComm";
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public void sendData(String[] path, byte[] data) {
        // The stream is read once into a local, so closePort nulling the field mid-call cannot
        // cause a NullPointerException. Write failures are only logged and are never reported to
        // listeners.
        OutputStream out = output;
        if (!connected || out == null || data == null) {
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            Logger.getDefault().logWarn("serial write error: " + e);
        }
    }
}
