package app.core3;

import app.location2.ClipDataHolder;

/**
 * The serial port's I/O manager (usb-serial's SerialInputOutputManager): the port it reads and
 * writes, the listener that gets what it reads, and its run state (0 stopped, 2 running, 3 stop
 * requested); the owner reads and sets the state under this object's lock.
 */
public final class IoManager {
    public final UsbTransport transport;
    public final ClipDataHolder listener;
    public int state;

    public IoManager(UsbTransport transport, ClipDataHolder listener) {
        this.transport = transport;
        this.listener = listener;
    }
}
