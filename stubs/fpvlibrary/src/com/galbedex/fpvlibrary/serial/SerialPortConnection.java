// Stand-in for the RC maker's FPV SDK serial link (com.galbedex.fpvlibrary), which can't be had:
// reads the device file at the given path on its own thread and hands the bytes to the delegate.
// Without the device (any machine but the RC) opening fails and nothing is read.
package com.galbedex.fpvlibrary.serial;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

public class SerialPortConnection {
    /** Receives what the port reads. */
    public interface Delegate {
        void received(byte[] data, int length);
    }

    public static final class Builder {
        private final String path;
        private final int baudRate;
        private int flags;

        Builder(String path, int baudRate) {
            this.path = path;
            this.baudRate = baudRate;
        }

        public Builder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public SerialPortConnection build() {
            return new SerialPortConnection(path, baudRate, flags);
        }
    }

    public static Builder newBuilder(String path, int baudRate) {
        return new Builder(path, baudRate);
    }

    final String path;
    final int baudRate;
    final int flags;
    private Delegate delegate;
    private FileInputStream input;
    private Thread reader;

    SerialPortConnection(String path, int baudRate, int flags) {
        this.path = path;
        this.baudRate = baudRate;
        this.flags = flags;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public synchronized void openConnection() {
        if (input != null) return;
        try {
            input = new FileInputStream(path);
        } catch (IOException e) {
            Log.w("SerialPortConnection", "can't open " + path + ": " + e.getMessage());
            closeConnection();
            return;
        }
        final FileInputStream in = input;
        reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    Delegate d = delegate;
                    if (d != null) d.received(buffer, n);
                }
            } catch (IOException ignored) {
                // closed
            }
        }, "serial " + path);
        reader.start();
    }

    public synchronized void closeConnection() {
        try {
            if (input != null) input.close();
        } catch (IOException ignored) {
            // already closed
        }
        input = null;
        reader = null;
    }
}
