/*
 * open must come first: it takes the caller's connection, claims the chosen interface, keeps that
 * interface's bulk endpoints and then runs openInit, closing again if that fails. read and write
 * throw until open has succeeded. close releases the interface, closes the connection and clears
 * these fields, so open may be called again.
 */
package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * Part of the USB-UART stand-in: a serial port over a USB device's bulk endpoints; the port claims one interface of the device,
 * finds its bulk IN and OUT endpoints, and moves the bytes over them ({@link BulkSerialDriver}).
 */
abstract class CommonUsbSerialPort implements UsbSerialPort {
    /** Timeout of a control request, ms. */
    static final int USB_TIMEOUT = 5000;

    protected final UsbDevice device;
    protected final int portNumber;
    protected UsbDeviceConnection connection;
    protected UsbInterface dataInterface;
    protected UsbEndpoint readEndpoint;
    protected UsbEndpoint writeEndpoint;

    CommonUsbSerialPort(UsbDevice device, int portNumber) {
        this.device = device;
        this.portNumber = portNumber;
    }

    @Override
    public int getPortNumber() {
        return portNumber;
    }

    /** The interface that carries this port's bulk endpoints (the port number's, or the last one). */
    protected UsbInterface selectInterface() {
        int index = Math.min(portNumber, device.getInterfaceCount() - 1);
        return device.getInterface(index);
    }

    /** What the port does once its interface is claimed. */
    protected abstract void openInit() throws IOException;

    @Override
    public void open(UsbDeviceConnection connection) throws IOException {
        if (this.connection != null) {
            throw new IOException("Already open");
        }
        if (connection == null) {
            throw new IOException("No connection to the device");
        }
        if (device.getInterfaceCount() == 0) {
            throw new IOException("Device has no interface");
        }
        UsbInterface usbInterface = selectInterface();
        if (!connection.claimInterface(usbInterface, true)) {
            throw new IOException("Could not claim interface " + usbInterface.getId());
        }
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                readEndpoint = endpoint;
            } else {
                writeEndpoint = endpoint;
            }
        }
        if (readEndpoint == null || writeEndpoint == null) {
            connection.releaseInterface(usbInterface);
            throw new IOException("No bulk endpoints");
        }
        this.dataInterface = usbInterface;
        this.connection = connection;
        try {
            openInit();
        } catch (IOException e) {
            try {
                close();
            } catch (IOException ignored) {
                // The init failure is the one reported.
            }
            throw e;
        }
    }

    @Override
    public boolean isOpen() {
        return connection != null;
    }

    protected void checkOpen() throws IOException {
        if (connection == null) {
            throw new IOException("Port not open");
        }
    }


    @Override
    public int read(byte[] dest, int timeout) throws IOException {
        checkOpen();
        int n = connection.bulkTransfer(readEndpoint, dest, dest.length, timeout);
        // A timeout reports -1, as does a real error; both read nothing.
        return Math.max(n, 0);
    }

    @Override
    public void write(byte[] src, int timeout) throws IOException {
        checkOpen();
        int offset = 0;
        int max = writeEndpoint.getMaxPacketSize() > 0 ? writeEndpoint.getMaxPacketSize() * 64 : 16384;
        while (offset < src.length) {
            int len = Math.min(src.length - offset, max);
            byte[] chunk = new byte[len];
            System.arraycopy(src, offset, chunk, 0, len);
            int n = connection.bulkTransfer(writeEndpoint, chunk, len, timeout);
            if (n <= 0) {
                throw new IOException("Error writing " + len + " bytes at offset " + offset);
            }
            offset += n;
        }
    }


    @Override
    public void close() throws IOException {
        if (connection == null) {
            throw new IOException("Already closed");
        }
        try {
            if (dataInterface != null) {
                connection.releaseInterface(dataInterface);
            }
        } finally {
            connection.close();
            connection = null;
            dataInterface = null;
            readEndpoint = null;
            writeEndpoint = null;
        }
    }
}
