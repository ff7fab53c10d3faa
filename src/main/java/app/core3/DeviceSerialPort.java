/*
 * Opens a CDC-ACM serial link through Android's USB host API. connect keeps the
 * communication-class interface for control and the CDC-data interface, or else the last
 * interface, for bytes. It claims both, takes their bulk in and out endpoints, and sends the line
 * coding and control-line state. read and write then move bytes over those endpoints. close
 * releases everything and clears the fields, so connect can run again. Any IOException inside
 * connect closes the connection before it is rethrown.
 */
package app.core3;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * The serial port of a CDC-ACM USB device (the STM32, Atmel, Teensy and Maple boards
 * UsbConnectionClient accepts): the control interface gets the line coding and the DTR/RTS state,
 * the data interface's bulk endpoints carry the bytes. [owner] is the holder the port was made for.
 */
public final class DeviceSerialPort implements TransportEntry, UsbTransport {
    private static final int USB_RECIP_INTERFACE = 0x01;
    /**
     * Class request to an interface, host to device. This is the request type that control passes
     * to controlTransfer for every request.
     */
    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | USB_RECIP_INTERFACE;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;

    public final Object owner;
    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface controlInterface;
    private UsbInterface dataInterface;
    private UsbEndpoint readEndpoint;
    private UsbEndpoint writeEndpoint;

    public DeviceSerialPort(Object owner, UsbDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public void connect(UsbDeviceConnection usbDeviceConnection) throws IOException {
        // A second connect before close is refused, so the claimed interfaces and endpoints are
        // not overwritten.
        if (connection != null) {
            throw new IOException("Already connected");
        }
        if (usbDeviceConnection == null) {
            throw new IOException("No connection to the device");
        }
        // Stored before the try so that close, called from the catch, can release and close this
        // connection.
        connection = usbDeviceConnection;
        try {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                // Only the first interface of each class is kept.
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                    controlInterface = intf;
                } else if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) {
                    dataInterface = intf;
                }
            }
            // Devices with a single interface carry control and data on it.
            if (dataInterface == null) {
                dataInterface = device.getInterface(device.getInterfaceCount() - 1);
            }
            // Claimed with force, which detaches any kernel driver. Without a control interface
            // only the data interface is claimed.
            if (controlInterface != null && !connection.claimInterface(controlInterface, true)) {
                throw new IOException("Could not claim the control interface");
            }
            if (!connection.claimInterface(dataInterface, true)) {
                throw new IOException("Could not claim the data interface");
            }
            // Endpoints that are not bulk are skipped. If several share a direction, the last one
            // seen is used.
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = dataInterface.getEndpoint(i);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = ep;
                } else {
                    writeEndpoint = ep;
                }
            }
            if (readEndpoint == null || writeEndpoint == null) {
                throw new IOException("No bulk endpoints on the data interface");
            }
            // 115200 baud, 1 stop bit, no parity, 8 data bits; DTR and RTS on.
            byte[] coding = {0x00, (byte) 0xC2, 0x01, 0x00, 0, 0, 8};
            control(SET_LINE_CODING, 0, coding);
            control(SET_CONTROL_LINE_STATE, 0x03, null);
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    private void control(int request, int value, byte[] data) throws IOException {
        // With no control interface, the index addresses interface 0. The transfer waits up to
        // 5000 ms, and a negative result throws.
        int index = controlInterface != null ? controlInterface.getId() : 0;
        int length = data == null ? 0 : data.length;
        int result = connection.controlTransfer(USB_RT_ACM, request, value, index, data, length, 5000);
        if (result < 0) {
            throw new IOException("Control request " + request + " failed: " + result);
        }
    }

    @Override
    public void disconnect() {
        if (connection == null) {
            return;
        }
        if (controlInterface != null) {
            try {
                // Only drops DTR and RTS. The connection and claimed interfaces stay open until
                // close.
                control(SET_CONTROL_LINE_STATE, 0, null);
            } catch (IOException ignored) {
                // The line state is best effort while letting go of the device.
            }
        }
    }

    @Override
    public void close() throws IOException {
        if (connection == null) {
            return;
        }
        try {
            if (dataInterface != null) {
                connection.releaseInterface(dataInterface);
            }
            if (controlInterface != null) {
                connection.releaseInterface(controlInterface);
            }
        } finally {
            // Runs in finally, so the connection is closed and every field cleared even when a
            // release throws.
            connection.close();
            connection = null;
            readEndpoint = null;
            writeEndpoint = null;
            controlInterface = null;
            dataInterface = null;
        }
    }

    /** Reads up to buffer.length bytes; 0 when nothing arrived within the timeout. */
    @Override
    public int read(int timeout, byte[] buffer) throws IOException {
        // read and write before connect or after close throw here rather than reach null
        // endpoints.
        if (connection == null) {
            throw new IOException("Not connected");
        }
        int n = connection.bulkTransfer(readEndpoint, buffer, buffer.length, timeout);
        // A negative result from bulkTransfer, on error or timeout, is clamped to 0. Both cases
        // therefore look the same as nothing arriving.
        return Math.max(n, 0);
    }

    /** Writes the whole buffer in packets of the endpoint's size; returns the bytes written. */
    @Override
    public int write(int timeout, byte[] buffer) throws IOException {
        if (connection == null) {
            throw new IOException("Not connected");
        }
        int offset = 0;
        int packet = writeEndpoint.getMaxPacketSize();
        while (offset < buffer.length) {
            // Each transfer sends at most one packet. For example, 150 bytes with 64-byte packets
            // go as 64, 64 and 22, and a short write resends the remainder from the new offset.
            int length = Math.min(buffer.length - offset, packet);
            int n = connection.bulkTransfer(writeEndpoint, buffer, offset, length, timeout);
            // A zero or negative count throws, so the loop cannot spin without making progress.
            if (n <= 0) {
                throw new IOException("Write failed at " + offset + " of " + buffer.length + " bytes");
            }
            offset += n;
        }
        return offset;
    }
}
