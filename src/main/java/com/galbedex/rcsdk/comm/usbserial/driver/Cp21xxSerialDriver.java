package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver of the Silicon Labs CP210x USB-UART bridges: one port per interface (the CP2105 has two),
 * set up with the vendor requests of the CP210x interface (enable the UART, baud rate, line
 * control, modem handshake lines).
 */
public class Cp21xxSerialDriver implements UsbSerialDriver {
    private static final int VENDOR_SILABS = 0x10C4;

    private static final int REQTYPE_HOST_TO_DEVICE = 0x41;
    private static final int IFC_ENABLE = 0x00;
    private static final int SET_LINE_CTL = 0x03;
    private static final int SET_MHS = 0x07;
    private static final int SET_BAUDRATE = 0x1E;
    private static final int UART_ENABLE = 0x0001;
    private static final int UART_DISABLE = 0x0000;
    /** DTR and RTS on, with both write masks set. */
    private static final int MHS_DTR_RTS_ON = 0x0303;

    private final UsbDevice device;
    private final List<UsbSerialPort> ports = new ArrayList<>();

    public Cp21xxSerialDriver(UsbDevice device) {
        this.device = device;
        for (int i = 0; i < Math.max(1, device.getInterfaceCount()); i++) {
            ports.add(new Cp21xxPort(device, i));
        }
    }

    /** Vendor id to product ids of the chips this driver serves (CP2102/3/4/5/8). */
    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<>();
        devices.put(VENDOR_SILABS, new int[]{0xEA60, 0xEA70, 0xEA71, 0xEA80});
        return devices;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.unmodifiableList(ports);
    }

    private final class Cp21xxPort extends CommonUsbSerialPort {
        Cp21xxPort(UsbDevice device, int portNumber) {
            super(device, portNumber);
        }

        @Override
        public UsbSerialDriver getDriver() {
            return Cp21xxSerialDriver.this;
        }

        private void setConfig(int request, int value) throws IOException {
            controlOut(REQTYPE_HOST_TO_DEVICE, request, value, portNumber, null);
        }

        @Override
        protected void openInit() throws IOException {
            setConfig(IFC_ENABLE, UART_ENABLE);
            setConfig(SET_MHS, MHS_DTR_RTS_ON);
        }

        @Override
        protected void closeInit() throws IOException {
            setConfig(IFC_ENABLE, UART_DISABLE);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            checkOpen();
            if (baudRate <= 0) {
                throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            }
            byte[] rate = {
                    (byte) (baudRate & 0xff),
                    (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff),
                    (byte) ((baudRate >> 24) & 0xff)};
            controlOut(REQTYPE_HOST_TO_DEVICE, SET_BAUDRATE, 0, portNumber, rate);

            // Line control: data bits in bits 8-11, parity in bits 4-7, stop bits in bits 0-3.
            if (dataBits < 5 || dataBits > 8) {
                throw new IllegalArgumentException("Invalid data bits: " + dataBits);
            }
            int lineCtl = dataBits << 8;
            switch (parity) {
                case PARITY_NONE: break;
                case PARITY_ODD: lineCtl |= 0x0010; break;
                case PARITY_EVEN: lineCtl |= 0x0020; break;
                case PARITY_MARK: lineCtl |= 0x0030; break;
                case PARITY_SPACE: lineCtl |= 0x0040; break;
                default: throw new IllegalArgumentException("Invalid parity: " + parity);
            }
            switch (stopBits) {
                case STOPBITS_1: break;
                case STOPBITS_1_5: lineCtl |= 0x0001; break;
                case STOPBITS_2: lineCtl |= 0x0002; break;
                default: throw new IllegalArgumentException("Invalid stop bits: " + stopBits);
            }
            setConfig(SET_LINE_CTL, lineCtl);
        }
    }
}
