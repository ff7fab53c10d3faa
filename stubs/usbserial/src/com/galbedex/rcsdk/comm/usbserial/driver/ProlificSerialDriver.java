package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Map;

/** Stand-in driver of the Prolific PL2303 USB-UART chips: plain bulk ports ({@link BulkSerialDriver}). */
public class ProlificSerialDriver extends BulkSerialDriver {
    public ProlificSerialDriver(UsbDevice device) {
        super(device);
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        return devices(0x067B, 0x2303);
    }
}
