/*
 * Opens a serial device through a native open call and exposes it as a Java input stream and
 * output stream over one file descriptor. Callers set line parameters on a Builder obtained from
 * newBuilder, and build() passes them to the private constructor. The constructor checks read and
 * write access, opens the port and wraps the returned descriptor.
 */
package com.galbedex.rcsdk.comm;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    public static final String DEFAULT_SU_PATH = "/system/bin/su";
    private static final String TAG = "SerialPort";
    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    /**
     * Static, so one path is shared by every port; it starts as DEFAULT_SU_PATH and setSuPath
     * ignores null, so it never becomes null.
     */
    private static String sSuPath;

    static {
        sSuPath = DEFAULT_SU_PATH;
        // Loads the native library behind open and close when the class is first used.
        System.loadLibrary("sky_serialport");
    }

    public static String getSuPath() {
        return sSuPath;
    }

    public static Builder newBuilder(File device, int baudrate) {
        return new Builder(device, baudrate);
    }

    public static void setSuPath(String suPath) {
        if (suPath == null) {
            return;
        }
        sSuPath = suPath;
    }

    public static Builder newBuilder(String device, int baudrate) {
        return new Builder(device, baudrate);
    }

    /**
     * Defaults are 8 data bits, parity 0, 1 stop bit, flow control 0, flags 0 and vtime -1.
     * Setters return the builder for chaining, and each build() call opens a new port with the
     * current values.
     */
    public final static class Builder {
        public File device;
        public int baudRate;
        public int dataBits = 8;
        public int parity = 0;
        public int stopBits = 1;
        public int flags = 0;
        public int flowCon = 0;
        /**
         * Stays -1 unless setTimeout is called, and is passed unchanged to the native open as
         * vtime.
         */
        public int vtime = -1;

        public Builder(String device, int baudrate) {
            this(new File(device), baudrate);
        }

        /**
         * Throws SecurityException when the device is not both readable and writable, and
         * IOException when the native open returns null.
         */
        public SerialPort build() throws IOException {
            return new SerialPort(device, baudRate, dataBits, parity, stopBits, flowCon, vtime, flags);
        }

        public Builder setDataBits(int dataBits) {
            this.dataBits = dataBits;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.vtime = timeout;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setFlowControl(int flowCon) {
            this.flowCon = flowCon;
            return this;
        }

        public Builder setParity(int parity) {
            this.parity = parity;
            return this;
        }

        public Builder setStopBits(int stopBits) {
            this.stopBits = stopBits;
            return this;
        }

        public Builder(File device, int baudrate) {
            this.device = device;
            this.baudRate = baudrate;
        }
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    /**
     * Uses File.canRead and canWrite, which return false for a path that does not exist, so a
     * missing device also ends in SecurityException rather than IOException.
     */
    private SerialPort(File device, int baudRate, int dataBits, int parity, int stopBits, int flowCon, int vtime, int flags) throws IOException {
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException();
        }

        /* Now open the serial port */
        mFd = open(device.getAbsolutePath(), baudRate, dataBits, parity, stopBits, flowCon, vtime, flags);
        // A null descriptor is how the native side signals that the open failed.
        if (mFd == null) {
            Log.e(TAG, "native open returns null");
            throw new IOException();
        }
        // Both streams wrap the same mFd, so reads and writes go through the same open port.
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
    }

    // JNI
    private native FileDescriptor open(String path, int baudRate, int dataBits, int parity, int stopBits, int flowCon, int vtime, int flags);

    public native void close();

}
