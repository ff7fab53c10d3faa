package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver of the WCH CH340/CH341 USB-UART bridge: one port, set up through the chip's registers
 * (vendor requests 0x9A write, 0x95 read, 0xA1 serial init, 0xA4 modem lines).
 */
public class Ch34xSerialDriver implements UsbSerialDriver {
    private static final int VENDOR_WCH = 0x1A86;

    private static final int REQTYPE_HOST_FROM_DEVICE = 0xC0;
    private static final int REQTYPE_HOST_TO_DEVICE = 0x40;
    private static final int REQUEST_READ_REGISTER = 0x95;
    private static final int REQUEST_WRITE_REGISTER = 0x9A;
    private static final int REQUEST_SERIAL_INIT = 0xA1;
    private static final int REQUEST_MODEM_CONTROL = 0xA4;
    private static final int REQUEST_VERSION = 0x5F;

    private static final int LCR_ENABLE_RX = 0x80;
    private static final int LCR_ENABLE_TX = 0x40;
    private static final int LCR_MARK_SPACE = 0x20;
    private static final int LCR_PAR_EVEN = 0x10;
    private static final int LCR_ENABLE_PAR = 0x08;
    private static final int LCR_STOP_BITS_2 = 0x04;
    private static final int LCR_CS8 = 0x03;
    private static final int LCR_CS7 = 0x02;
    private static final int LCR_CS6 = 0x01;
    private static final int LCR_CS5 = 0x00;

    /** The chip's divisor clock (in the units of its prescaler) and its largest prescaler step. */
    private static final long BAUDBASE_FACTOR = 1532620800L;
    private static final int BAUDBASE_DIVMAX = 3;
    private static final int DEFAULT_BAUD_RATE = 9600;
    private static final int MODEM_DTR = 1 << 5;
    private static final int MODEM_RTS = 1 << 6;

    private final UsbDevice device;
    private final Ch34xPort port;

    public Ch34xSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new Ch34xPort(device);
    }

    /** Vendor id to product ids of the chips this driver serves. */
    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<>();
        devices.put(VENDOR_WCH, new int[]{0x7523, 0x5523});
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

    private final class Ch34xPort extends CommonUsbSerialPort {
        Ch34xPort(UsbDevice device) {
            super(device, 0);
        }

        @Override
        public UsbSerialDriver getDriver() {
            return Ch34xSerialDriver.this;
        }

        private void out(int request, int value, int index) throws IOException {
            controlOut(REQTYPE_HOST_TO_DEVICE, request, value, index, null);
        }

        /** Reads length bytes of a request's answer; a short answer fails the step named step. */
        private byte[] in(String step, int request, int value, int index, int length) throws IOException {
            byte[] buf = new byte[length];
            int len = connection.controlTransfer(REQTYPE_HOST_FROM_DEVICE, request, value, index, buf, length, USB_TIMEOUT);
            if (len != length) {
                throw new IOException("CH34x " + step + " failed: " + len);
            }
            return buf;
        }

        private void setBaudRate(int baudRate) throws IOException {
            if (baudRate <= 0) {
                throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            }
            long factor = BAUDBASE_FACTOR / baudRate;
            int divisor = BAUDBASE_DIVMAX;
            // Each prescaler step divides the clock by 8, until the factor fits the register.
            while (factor > 0xfff0 && divisor > 0) {
                factor >>= 3;
                divisor--;
            }
            if (factor > 0xfff0) {
                throw new UnsupportedOperationException("Baud rate too low: " + baudRate);
            }
            factor = 0x10000 - factor;
            // Bit 7 makes the chip send at once rather than wait for a full buffer.
            divisor |= 0x0080;
            int prescale = (int) ((factor & 0xff00) | divisor);
            int fraction = (int) (factor & 0xff);
            out(REQUEST_WRITE_REGISTER, 0x1312, prescale);
            out(REQUEST_WRITE_REGISTER, 0x0f2c, fraction);
        }

        @Override
        protected void openInit() throws IOException {
            in("version", REQUEST_VERSION, 0, 0, 2);
            out(REQUEST_SERIAL_INIT, 0, 0);
            setBaudRate(DEFAULT_BAUD_RATE);
            in("line control read", REQUEST_READ_REGISTER, 0x2518, 0, 2);
            out(REQUEST_WRITE_REGISTER, 0x2518, LCR_ENABLE_RX | LCR_ENABLE_TX | LCR_CS8);
            in("status read", REQUEST_READ_REGISTER, 0x0706, 0, 2);
            out(REQUEST_SERIAL_INIT, 0x501f, 0xd90a);
            setBaudRate(DEFAULT_BAUD_RATE);
            // The modem lines are active low: DTR and RTS on.
            out(REQUEST_MODEM_CONTROL, ~(MODEM_DTR | MODEM_RTS) & 0xffff, 0);
            in("status read", REQUEST_READ_REGISTER, 0x0706, 0, 2);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            checkOpen();
            setBaudRate(baudRate);
            int lcr = LCR_ENABLE_RX | LCR_ENABLE_TX;
            switch (dataBits) {
                case 5: lcr |= LCR_CS5; break;
                case 6: lcr |= LCR_CS6; break;
                case 7: lcr |= LCR_CS7; break;
                case 8: lcr |= LCR_CS8; break;
                default: throw new IllegalArgumentException("Invalid data bits: " + dataBits);
            }
            switch (parity) {
                case PARITY_NONE: break;
                case PARITY_ODD: lcr |= LCR_ENABLE_PAR; break;
                case PARITY_EVEN: lcr |= LCR_ENABLE_PAR | LCR_PAR_EVEN; break;
                case PARITY_MARK: lcr |= LCR_ENABLE_PAR | LCR_MARK_SPACE; break;
                case PARITY_SPACE: lcr |= LCR_ENABLE_PAR | LCR_MARK_SPACE | LCR_PAR_EVEN; break;
                default: throw new IllegalArgumentException("Invalid parity: " + parity);
            }
            switch (stopBits) {
                case STOPBITS_1: break;
                case STOPBITS_2: lcr |= LCR_STOP_BITS_2; break;
                case STOPBITS_1_5: throw new UnsupportedOperationException("1.5 stop bits are not supported");
                default: throw new IllegalArgumentException("Invalid stop bits: " + stopBits);
            }
            out(REQUEST_WRITE_REGISTER, 0x2518, lcr);
        }
    }
}
