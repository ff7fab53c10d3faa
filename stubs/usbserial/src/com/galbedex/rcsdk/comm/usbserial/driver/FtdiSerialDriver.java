package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Map;

/** Stand-in driver of the FTDI USB-UART chips: plain bulk ports ({@link BulkSerialDriver}). */
public class FtdiSerialDriver extends BulkSerialDriver {
    public FtdiSerialDriver(UsbDevice device) {
        super(device);
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        return devices(0x0403, 0x6001, 0x6010, 0x6011, 0x6014, 0x6015);
    }
}
