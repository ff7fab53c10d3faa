/*
 * Adds connecting to a USB device connection, disconnecting and closing to the timed port read and
 * write contract.
 */
package app.core3;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbTransport extends PortStream {
    void close() throws IOException;

    void connect(UsbDeviceConnection usbDeviceConnection) throws IOException;

    void disconnect();
}
