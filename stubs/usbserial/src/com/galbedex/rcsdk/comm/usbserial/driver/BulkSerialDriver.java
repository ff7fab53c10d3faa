package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (outside library) for the vendor USB-UART chips' drivers (CP21xx, FTDI, PL2303, CH34x) that the RC link's
 * probe table names. A device is not rebuilt here: each port claims its interface and moves the bytes
 * over the bulk endpoints ({@link CommonUsbSerialPort}); the chips' own line set-up requests are not
 * sent, so the line keeps the chip's power-on settings.
 */
abstract class BulkSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;
    private final List<UsbSerialPort> ports = new ArrayList<>();

    BulkSerialDriver(UsbDevice device) {
        this.device = device;
        for (int i = 0; i < Math.max(1, device.getInterfaceCount()); i++) {
            ports.add(new BulkPort(device, i));
        }
    }

    /** The probe table's entry: the vendor id and the product ids of its chips. */
    static Map<Integer, int[]> devices(int vendorId, int... productIds) {
        return Collections.singletonMap(vendorId, productIds);
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return ports;
    }

    private final class BulkPort extends CommonUsbSerialPort {
        BulkPort(UsbDevice device, int portNumber) {
            super(device, portNumber);
        }

        @Override
        public UsbSerialDriver getDriver() {
            return BulkSerialDriver.this;
        }

        @Override
        protected void openInit() {
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) {
        }
    }
}
