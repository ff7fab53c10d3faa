package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver of the FTDI USB-UART chips (FT232R/FT231X and the multi-port FT2232/FT4232/FT232H): one
 * port per interface, set up with FTDI's SIO vendor requests. Every packet the chip sends starts
 * with two modem-status bytes, which reads strip.
 */
public class FtdiSerialDriver implements UsbSerialDriver {
    private static final int VENDOR_FTDI = 0x0403;

    private static final int REQTYPE_HOST_TO_DEVICE = 0x40;
    private static final int SIO_RESET = 0;
    private static final int SIO_MODEM_CTRL = 1;
    private static final int SIO_SET_BAUD_RATE = 3;
    private static final int SIO_SET_DATA = 4;
    private static final int SIO_RESET_SIO = 0;
    /** DTR and RTS on, with both enable masks set. */
    private static final int MODEM_DTR_RTS_ON = 0x0303;
    private static final int STATUS_LENGTH = 2;

    private final UsbDevice device;
    private final List<UsbSerialPort> ports = new ArrayList<>();

    public FtdiSerialDriver(UsbDevice device) {
        this.device = device;
        for (int i = 0; i < Math.max(1, device.getInterfaceCount()); i++) {
            ports.add(new FtdiPort(device, i));
        }
    }

    /** Vendor id to product ids of the chips this driver serves. */
    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<>();
        devices.put(VENDOR_FTDI, new int[]{0x6001, 0x6010, 0x6011, 0x6014, 0x6015});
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

    private final class FtdiPort extends CommonUsbSerialPort {
        FtdiPort(UsbDevice device, int portNumber) {
            super(device, portNumber);
        }

        @Override
        public UsbSerialDriver getDriver() {
            return FtdiSerialDriver.this;
        }

        /** The SIO requests address the port as its number plus one. */
        private int sioIndex() {
            return portNumber + 1;
        }

        @Override
        protected void openInit() throws IOException {
            controlOut(REQTYPE_HOST_TO_DEVICE, SIO_RESET, SIO_RESET_SIO, sioIndex(), null);
            controlOut(REQTYPE_HOST_TO_DEVICE, SIO_MODEM_CTRL, MODEM_DTR_RTS_ON, sioIndex(), null);
        }

        /**
         * The baud rate as the chip's divisor of its 3 MHz clock: 14 integer bits and an eighths
         * fraction, whose 3 bits are spread over bits 14-15 of the value and bit 0 of the index.
         */
        private void setBaudRate(int baudRate) throws IOException {
            int divisor;
            int subdivisor;
            if (baudRate <= 0) {
                throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            } else if (baudRate > 3500000) {
                throw new UnsupportedOperationException("Baud rate too high: " + baudRate);
            } else if (baudRate > 2500000) {
                divisor = 0;
                subdivisor = 0;
            } else if (baudRate > 1750000) {
                divisor = 1;
                subdivisor = 0;
            } else {
                // 48 MHz / 16 in eighths, rounded to the nearest eighth.
                divisor = (24000000 << 1) / baudRate;
                divisor = (divisor + 1) >> 1;
                subdivisor = divisor & 0x07;
                divisor >>= 3;
                if (divisor > 0x3fff) {
                    throw new UnsupportedOperationException("Baud rate too low: " + baudRate);
                }
            }
            int value = divisor;
            int index = 0;
            switch (subdivisor) {
                case 0: break;
                case 4: value |= 0x4000; break;
                case 2: value |= 0x8000; break;
                case 1: value |= 0xc000; break;
                case 3: index |= 1; break;
                case 5: value |= 0x4000; index |= 1; break;
                case 6: value |= 0x8000; index |= 1; break;
                default: value |= 0xc000; index |= 1; break;
            }
            // Multi-port chips take the port in the low byte of the index.
            if (device.getInterfaceCount() > 1) {
                index = (index << 8) | sioIndex();
            }
            controlOut(REQTYPE_HOST_TO_DEVICE, SIO_SET_BAUD_RATE, value, index, null);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            checkOpen();
            setBaudRate(baudRate);
            if (dataBits < 7 || dataBits > 8) {
                throw new IllegalArgumentException("Invalid data bits: " + dataBits);
            }
            // Data bits in bits 0-7, parity in bits 8-10, stop bits in bits 11-12.
            int config = dataBits;
            if (parity < PARITY_NONE || parity > PARITY_SPACE) {
                throw new IllegalArgumentException("Invalid parity: " + parity);
            }
            config |= parity << 8;
            switch (stopBits) {
                case STOPBITS_1: break;
                case STOPBITS_1_5: config |= 1 << 11; break;
                case STOPBITS_2: config |= 2 << 11; break;
                default: throw new IllegalArgumentException("Invalid stop bits: " + stopBits);
            }
            controlOut(REQTYPE_HOST_TO_DEVICE, SIO_SET_DATA, config, sioIndex(), null);
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            checkOpen();
            byte[] raw = new byte[dest.length];
            int n = connection.bulkTransfer(readEndpoint, raw, raw.length, timeout);
            if (n <= STATUS_LENGTH) {
                return 0;
            }
            int packetSize = readEndpoint.getMaxPacketSize() > STATUS_LENGTH ? readEndpoint.getMaxPacketSize() : 64;
            int out = 0;
            for (int start = 0; start < n; start += packetSize) {
                int len = Math.min(start + packetSize, n) - start - STATUS_LENGTH;
                if (len > 0) {
                    System.arraycopy(raw, start + STATUS_LENGTH, dest, out, len);
                    out += len;
                }
            }
            return out;
        }
    }
}
