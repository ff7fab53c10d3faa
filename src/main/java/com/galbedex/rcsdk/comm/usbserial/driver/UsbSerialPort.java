package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.Closeable;
import java.io.IOException;

/**
 * One serial port of a USB serial device: opened on a device connection, configured with the
 * line settings, then read and written with a timeout in milliseconds (0 waits forever).
 */
public interface UsbSerialPort extends Closeable {
    int DATABITS_8 = 8;
    int STOPBITS_1 = 1;
    int STOPBITS_1_5 = 3;
    int STOPBITS_2 = 2;
    int PARITY_NONE = 0;
    int PARITY_ODD = 1;
    int PARITY_EVEN = 2;
    int PARITY_MARK = 3;
    int PARITY_SPACE = 4;

    UsbSerialDriver getDriver();

    int getPortNumber();

    void open(UsbDeviceConnection connection) throws IOException;

    boolean isOpen();

    /** Baud rate, data bits (5-8), stop bits (STOPBITS_*), parity (PARITY_*). */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Reads into dest; returns the number of bytes read, 0 when the timeout passed first. */
    int read(byte[] dest, int timeout) throws IOException;

    /** How long {@link #read(byte[])} waits for data, ms. */
    int DEFAULT_READ_TIMEOUT = 1000;

    /**
     * Starts the opened line with the settings of the serial receivers the app reads (RTK
     * correction sources): 115200 baud, 8 data bits, 1 stop bit, no parity.
     */
    default void start() throws IOException {
        setParameters(115200, DATABITS_8, STOPBITS_1, PARITY_NONE);
    }

    /** Reads into dest, waiting at most DEFAULT_READ_TIMEOUT ms; 0 when nothing came. */
    default int read(byte[] dest) throws IOException {
        return read(dest, DEFAULT_READ_TIMEOUT);
    }

    /** Writes all of src or throws when the timeout passes first. */
    void write(byte[] src, int timeout) throws IOException;

    @Override
    void close() throws IOException;
}
