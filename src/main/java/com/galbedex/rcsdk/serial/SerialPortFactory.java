/*
 * Builds a CDC-ACM serial port over an Android USB device: createPort only wraps the manager and
 * device, and nothing touches the hardware until open. open picks the interfaces and endpoints,
 * claims them, raises DTR and RTS, and stores the connection. setParameters, read and write all go
 * through that stored connection and fail with "port not open" before open or after close. close
 * clears the connection first, then releases the claimed interfaces and closes it. open,
 * setParameters and close are synchronized against each other, while read and write are not.
 */
package com.galbedex.rcsdk.serial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * Creates the serial port of a USB device that speaks CDC-ACM (the communications class most USB
 * serial bridges of the controllers use): bulk IN/OUT endpoints of the data interface, line coding
 * set through the class request SET_LINE_CODING on the control interface.
 */
public final class SerialPortFactory {
    private SerialPortFactory() {
    }

    public static SerialPort createPort(UsbManager usbManager, UsbDevice usbDevice) {
        return new CdcAcmPort(usbManager, usbDevice);
    }

    private static final class CdcAcmPort implements SerialPort {
        /**
         * Request type 0x21 means host-to-device, class request, interface recipient, which is the
         * form CDC requests to the control interface take.
         */
        private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | 0x01; // class, interface
        private static final int SET_LINE_CODING = 0x20;
        private static final int SET_CONTROL_LINE_STATE = 0x22;

        private final UsbManager manager;
        private final UsbDevice device;
        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;

        CdcAcmPort(UsbManager manager, UsbDevice device) {
            this.manager = manager;
            this.device = device;
        }

        @Override
        public synchronized void open() throws IOException {
            // A second open on a port that is already open does nothing.
            if (connection != null) {
                return;
            }
            if (manager == null || device == null) {
                throw new IOException("no usb device");
            }
            UsbDeviceConnection conn = manager.openDevice(device);
            if (conn == null) {
                throw new IOException("cannot open " + device.getDeviceName() + " (no permission?)");
            }
            // The control interface is the communications class one; the data interface is the one
            // with a bulk IN and a bulk OUT endpoint. A device with a single interface uses it for both.
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                // The null check keeps the first communications-class interface found in device
                // order.
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                    controlInterface = intf;
                }
                UsbEndpoint in = null;
                UsbEndpoint out = null;
                // If an interface has several bulk endpoints in one direction, the last one seen
                // is used.
                for (int e = 0; e < intf.getEndpointCount(); e++) {
                    UsbEndpoint ep = intf.getEndpoint(e);
                    if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = ep;
                    } else {
                        out = ep;
                    }
                }
                if (in != null && out != null && dataInterface == null) {
                    dataInterface = intf;
                    readEndpoint = in;
                    writeEndpoint = out;
                }
            }
            // Without bulk endpoints nothing can be read or written, so the connection opened
            // above is closed before throwing and the port stays closed.
            if (dataInterface == null) {
                conn.close();
                throw new IOException("no bulk endpoints on " + device.getDeviceName());
            }
            if (controlInterface == null) {
                controlInterface = dataInterface;
            }
            // Claiming with force set detaches any kernel driver. The control interface is claimed
            // separately only when it differs from the data interface. A failed claim closes the
            // connection so it is not left open.
            if (!conn.claimInterface(dataInterface, true)
                    || (controlInterface != dataInterface && !conn.claimInterface(controlInterface, true))) {
                conn.close();
                throw new IOException("cannot claim interfaces of " + device.getDeviceName());
            }
            // connection is stored only after every claim succeeded; the result of the line-state
            // request that follows is not checked.
            connection = conn;
            // DTR and RTS on, so the far end starts sending.
            conn.controlTransfer(USB_RT_ACM, SET_CONTROL_LINE_STATE, 0x03, controlInterface.getId(), null, 0, 1000);
        }

        @Override
        public synchronized void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            UsbDeviceConnection conn = requireOpen();
            // In CDC line coding, code 0 means one stop bit and 2 means two, so any value other
            // than 2 is sent as one stop bit.
            byte stopBitsCode = (byte) (stopBits == 2 ? 2 : 0);
            // Seven-byte SET_LINE_CODING payload: the baud rate as little-endian 32 bits, then
            // stop bits, parity and data bits. For 115200 (0x0001C200) the first four bytes are 00
            // C2 01 00.
            byte[] coding = {
                    (byte) (baudRate & 0xff),
                    (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff),
                    (byte) ((baudRate >> 24) & 0xff),
                    stopBitsCode,
                    (byte) parity,
                    (byte) dataBits
            };
            int r = conn.controlTransfer(USB_RT_ACM, SET_LINE_CODING, 0, controlInterface.getId(), coding, coding.length, 1000);
            // A negative result means the device rejected the request or did not answer within one
            // second.
            if (r < 0) {
                throw new IOException("SET_LINE_CODING failed");
            }
        }

        @Override
        public void write(byte[] data, int timeoutMs) {
            UsbDeviceConnection conn = requireOpenUnchecked();
            int offset = 0;
            while (offset < data.length) {
                // Each transfer is capped at 64 packets. With a 64-byte packet size, a 10000-byte
                // write goes out as 4096, 4096 and 1808 bytes when each transfer is taken in full.
                int chunk = Math.min(data.length - offset, writeEndpoint.getMaxPacketSize() * 64);
                int n = conn.bulkTransfer(writeEndpoint, data, offset, chunk, timeoutMs);
                // Zero or a negative count means a timeout or error; the message reports how many
                // bytes were already sent.
                if (n <= 0) {
                    throw new SerialPortException("usb write failed after " + offset + " of " + data.length + " bytes");
                }
                offset += n;
            }
        }

        @Override
        public int read(byte[] buffer, int timeoutMs) {
            UsbDeviceConnection conn = requireOpenUnchecked();
            // A single bulk transfer fills at most buffer.length bytes; a negative result, from a
            // timeout or an error, comes back as 0.
            int n = conn.bulkTransfer(readEndpoint, buffer, buffer.length, timeoutMs);
            return Math.max(n, 0);
        }

        @Override
        public synchronized void close() {
            // Clearing the field before releasing means later read and write calls fail with "port
            // not open" even if releasing throws.
            UsbDeviceConnection conn = connection;
            connection = null;
            if (conn == null) {
                return;
            }
            try {
                if (dataInterface != null) {
                    conn.releaseInterface(dataInterface);
                }
                if (controlInterface != null && controlInterface != dataInterface) {
                    conn.releaseInterface(controlInterface);
                }
            } finally {
                // The connection is closed even when releasing an interface throws.
                conn.close();
            }
        }

        /**
         * Unchecked variant for read and write, whose interface methods declare no IOException.
         */
        private UsbDeviceConnection requireOpenUnchecked() {
            UsbDeviceConnection conn = connection;
            if (conn == null) {
                throw new SerialPortException("port not open");
            }
            return conn;
        }

        private UsbDeviceConnection requireOpen() throws IOException {
            UsbDeviceConnection conn = connection;
            if (conn == null) {
                throw new IOException("port not open");
            }
            return conn;
        }
    }
}
