package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Map;

/** Stand-in driver of the WCH CH34x USB-UART chips: plain bulk ports ({@link BulkSerialDriver}). */
public class Ch34xSerialDriver extends BulkSerialDriver {
    public Ch34xSerialDriver(UsbDevice device) {
        super(device);
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        return devices(0x1A86, 0x7523, 0x5523);
    }
}
