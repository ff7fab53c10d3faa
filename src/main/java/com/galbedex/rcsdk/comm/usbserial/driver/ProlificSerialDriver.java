package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver of the Prolific PL2303 USB-UART bridge: after its vendor start-up sequence it takes the
 * CDC line-coding and control-line requests on interface 0, whose bulk endpoints carry the bytes.
 */
public class ProlificSerialDriver implements UsbSerialDriver {
    private static final int VENDOR_PROLIFIC = 0x067B;

    private static final int VENDOR_READ_REQTYPE = 0xC0;
    private static final int VENDOR_WRITE_REQTYPE = 0x40;
    private static final int VENDOR_REQUEST = 0x01;
    private static final int CTRL_OUT_REQTYPE = 0x21;
    private static final int SET_LINE_REQUEST = 0x20;
    private static final int SET_CONTROL_REQUEST = 0x22;
    private static final int FLUSH_RX_REQUEST = 0x08;
    private static final int FLUSH_TX_REQUEST = 0x09;
    private static final int CONTROL_DTR = 0x01;
    private static final int CONTROL_RTS = 0x02;

    private final UsbDevice device;
    private final ProlificPort port;

    public ProlificSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new ProlificPort(device);
    }

    /** Vendor id to product ids of the chips this driver serves. */
    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<>();
        devices.put(VENDOR_PROLIFIC, new int[]{0x2303});
        return devices;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private final class ProlificPort extends CommonUsbSerialPort {
        ProlificPort(UsbDevice device) {
            super(device, 0);
        }

        @Override
        public UsbSerialDriver getDriver() {
            return ProlificSerialDriver.this;
        }

        private void vendorIn(int value, int index) throws IOException {
            byte[] buf = new byte[1];
            int len = connection.controlTransfer(VENDOR_READ_REQTYPE, VENDOR_REQUEST, value, index, buf, 1, USB_TIMEOUT);
            if (len != 1) {
                throw new IOException("Vendor read " + value + " failed: " + len);
            }
        }

        private void vendorOut(int value, int index) throws IOException {
            controlOut(VENDOR_WRITE_REQTYPE, VENDOR_REQUEST, value, index, null);
        }

        /**
         * The PL2303HX reports a 64-byte control packet in its device descriptor (byte 7); the
         * older chips do not, and take another value in the last start-up write.
         */
        private boolean isHx() {
            byte[] descriptors = connection.getRawDescriptors();
            return descriptors == null || descriptors.length < 8 || (descriptors[7] & 0xff) == 64;
        }

        @Override
        protected void openInit() throws IOException {
            vendorIn(0x8484, 0);
            vendorOut(0x0404, 0);
            vendorIn(0x8484, 0);
            vendorIn(0x8383, 0);
            vendorIn(0x8484, 0);
            vendorOut(0x0404, 1);
            vendorIn(0x8484, 0);
            vendorIn(0x8383, 0);
            vendorOut(0, 1);
            vendorOut(1, 0);
            vendorOut(2, isHx() ? 0x44 : 0x24);
            // Empty both chip buffers, then raise DTR and RTS.
            vendorOut(FLUSH_RX_REQUEST, 0);
            vendorOut(FLUSH_TX_REQUEST, 0);
            controlOut(CTRL_OUT_REQTYPE, SET_CONTROL_REQUEST, CONTROL_DTR | CONTROL_RTS, 0, null);
        }

        @Override
        protected void closeInit() throws IOException {
            controlOut(CTRL_OUT_REQTYPE, SET_CONTROL_REQUEST, 0, 0, null);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            checkOpen();
            if (baudRate <= 0) {
                throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            }
            byte stopBitsByte;
            switch (stopBits) {
                case STOPBITS_1: stopBitsByte = 0; break;
                case STOPBITS_1_5: stopBitsByte = 1; break;
                case STOPBITS_2: stopBitsByte = 2; break;
                default: throw new IllegalArgumentException("Invalid stop bits: " + stopBits);
            }
            if (parity < PARITY_NONE || parity > PARITY_SPACE) {
                throw new IllegalArgumentException("Invalid parity: " + parity);
            }
            if (dataBits < 5 || dataBits > 8) {
                throw new IllegalArgumentException("Invalid data bits: " + dataBits);
            }
            // Line coding: rate (little-endian), stop bits, parity, data bits.
            byte[] lineCoding = {
                    (byte) (baudRate & 0xff),
                    (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff),
                    (byte) ((baudRate >> 24) & 0xff),
                    stopBitsByte,
                    (byte) parity,
                    (byte) dataBits};
            controlOut(CTRL_OUT_REQTYPE, SET_LINE_REQUEST, 0, 0, lineCoding);
        }
    }
}
