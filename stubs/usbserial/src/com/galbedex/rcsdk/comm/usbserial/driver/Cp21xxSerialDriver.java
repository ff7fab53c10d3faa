package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Map;

/** Stand-in driver of the Silicon Labs CP21xx USB-UART chips: plain bulk ports ({@link BulkSerialDriver}). */
public class Cp21xxSerialDriver extends BulkSerialDriver {
    public Cp21xxSerialDriver(UsbDevice device) {
        super(device);
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        return devices(0x10C4, 0xEA60, 0xEA70, 0xEA71, 0xEA80);
    }
}
