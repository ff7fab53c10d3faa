package com.galbedex.rcsdk.serial;

import java.io.IOException;

/** A serial port reached over USB: open, set line parameters, then blocking read/write with timeouts. */
public interface SerialPort {
    void open() throws IOException;

    /**
     * @param baudRate bits per second
     * @param dataBits 5..8
     * @param stopBits 1 or 2
     * @param parity   0 none, 1 odd, 2 even
     */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /**
     * Writes all of data; a port that is closed or does not take the data within timeoutMs throws
     * an unchecked SerialPortException (the reader loop ends on it).
     */
    void write(byte[] data, int timeoutMs);

    /**
     * Reads what arrives within timeoutMs into buffer; returns the count (0 on timeout). A closed
     * port throws SerialPortException.
     */
    int read(byte[] buffer, int timeoutMs);

    /** Failure of a read or write on an open port. */
    final class SerialPortException extends RuntimeException {
        public SerialPortException(String message) {
            super(message);
        }
    }

    void close();
}
