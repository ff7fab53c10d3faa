package app.core3;

import android.hardware.usb.UsbDevice;

/**
 * A USB serial device found by UsbConnectionClient: the device its port talks to.
 */
public interface TransportEntry {
    UsbDevice getDevice();
}
