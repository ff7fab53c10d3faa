/*
 * Drives a USB serial device of the CDC-ACM class through a single port. When the port opens,
 * selectInterface picks the control and data interfaces, and openInit claims the control interface
 * and raises DTR and RTS. setParameters then sends the line coding as a class request. All class
 * requests go to the control interface, so a device without one still opens and moves bytes on its
 * bulk endpoints but never receives its line settings.
 */
package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver of a CDC-ACM (USB communications class) serial device: the control interface takes the
 * line coding and control-line requests, the data interface's bulk endpoints carry the bytes.
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {
    private static final int USB_RECIP_INTERFACE = 0x01;
    /**
     * bmRequestType of the CDC requests: host-to-device, class type, interface recipient, which
     * gives 0x20 | 0x01 = 0x21.
     */
    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | USB_RECIP_INTERFACE;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;

    private final UsbDevice device;
    private final CdcAcmPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new CdcAcmPort();
    }

    /**
     * Vendor id to product ids of the CDC-ACM boards this driver serves by id (the list
     * UsbConnectionClient accepts): Arduino, Teensy, Atmel LUFA, LeafLabs Maple and the STM32
     * virtual COM port.
     */
    public static Map<Integer, int[]> getSupportedDevices() {
        // A new map is built on each call, in insertion order, so callers may change it freely.
        Map<Integer, int[]> devices = new LinkedHashMap<>();
        devices.put(0x2341, new int[]{0x0001, 0x0043, 0x0010, 0x0042, 0x003B, 0x0044, 0x003F, 0x8036, 0x8037});
        devices.put(0x16C0, new int[]{0x0483});
        devices.put(0x03EB, new int[]{0x2044});
        devices.put(0x1EAF, new int[]{0x0004});
        devices.put(0x0483, new int[]{0x5740});
        return devices;
    }

    /** True when the device has a communications-class or CDC-data interface. */
    public static boolean probe(UsbDevice device) {
        // Only interface classes are checked, so a composite device with one CDC interface among
        // others also matches.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            int cls = device.getInterface(i).getInterfaceClass();
            if (cls == UsbConstants.USB_CLASS_COMM || cls == UsbConstants.USB_CLASS_CDC_DATA) {
                return true;
            }
        }
        return false;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        // Always the single port, at index 0.
        return Collections.singletonList(port);
    }

    /** The data interface's bulk endpoints carry the bytes ({@link CommonUsbSerialPort}). */
    private final class CdcAcmPort extends CommonUsbSerialPort {
        private UsbInterface controlInterface;

        CdcAcmPort() {
            super(CdcAcmSerialDriver.this.device, 0);
        }

        @Override
        public UsbSerialDriver getDriver() {
            return CdcAcmSerialDriver.this;
        }

        @Override
        protected UsbInterface selectInterface() {
            UsbInterface data = null;
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                // The first communications-class interface becomes the control interface and the
                // first CDC-data interface the data interface. For example, interfaces [COMM,
                // CDC_DATA] give control 0 and data 1. The control field keeps its value across
                // reopens.
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                    controlInterface = usbInterface;
                } else if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && data == null) {
                    data = usbInterface;
                }
            }
            // Single-interface devices put the bulk endpoints on the only interface.
            return data != null ? data : device.getInterface(device.getInterfaceCount() - 1);
        }

        @Override
        protected void openInit() throws IOException {
            // The interface is claimed with force set to true, which detaches any kernel driver
            // bound to it. With no control interface, nothing is claimed.
            if (controlInterface != null && !connection.claimInterface(controlInterface, true)) {
                throw new IOException("Could not claim control interface");
            }
            // DTR and RTS on, as terminals expect.
            controlTransfer(SET_CONTROL_LINE_STATE, 0x3, null);
        }

        private void controlTransfer(int request, int value, byte[] buf) throws IOException {
            // Without a control interface every request is skipped, so setParameters then succeeds
            // without changing the line settings.
            if (controlInterface == null) {
                return;
            }
            // wIndex is the control interface's number and the timeout is 5000 ms; a negative
            // return means the transfer failed.
            int len = connection.controlTransfer(USB_RT_ACM, request, value, controlInterface.getId(),
                    buf, buf != null ? buf.length : 0, 5000);
            if (len < 0) {
                throw new IOException("Control transfer " + request + " failed");
            }
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
            if (baudRate <= 0) {
                throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            }
            byte stopBitsByte;
            // Maps the stop-bit constants to the CDC bCharFormat values 0, 1 and 2.
            switch (stopBits) {
                case STOPBITS_1: stopBitsByte = 0; break;
                case STOPBITS_1_5: stopBitsByte = 1; break;
                case STOPBITS_2: stopBitsByte = 2; break;
                default: throw new IllegalArgumentException("Invalid stop bits: " + stopBits);
            }
            // The parity value goes into the message unchanged, so only values from PARITY_NONE to
            // PARITY_SPACE are let through.
            if (parity < PARITY_NONE || parity > PARITY_SPACE) {
                throw new IllegalArgumentException("Invalid parity: " + parity);
            }
            // Line coding: rate (little-endian), stop bits, parity, data bits.
            byte[] msg = {
                    (byte) (baudRate & 0xff),
                    (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff),
                    (byte) ((baudRate >> 24) & 0xff),
                    stopBitsByte,
                    (byte) parity,
                    (byte) dataBits};
            // For example, 115200 is 0x0001C200, giving the rate bytes 00 C2 01 00. dataBits is
            // sent without any check.
            controlTransfer(SET_LINE_CODING, 0, msg);
        }

        @Override
        public void close() throws IOException {
            // The control interface is released before the base class's close runs.
            if (connection != null && controlInterface != null) {
                connection.releaseInterface(controlInterface);
            }
            super.close();
        }
    }
}
