/*
 * Runs a link over a USB serial adapter, selected by vendor and product id, as a polled exchange.
 * connect picks the first matching device, requests USB permission when it is missing, and
 * otherwise calls openPort, which starts ReaderThread. sendData splits each payload into typed
 * chunks on writeQueue. On each turn while connected, ReaderThread writes one queued chunk or a
 * bare poll frame, then reads a 512-byte reply and dispatches it by type through frameCallback to
 * callOnReadData with a tag. closePort, called from disconnect, clears connected first so that the
 * reader loop stops.
 */
package com.galbedex.rcsdk.link;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Process;

import com.galbedex.rcsdk.serial.SerialPort;
import com.galbedex.rcsdk.serial.SerialPortFactory;
import com.galbedex.rcsdk.codec.ByteRingBuffer;
import com.galbedex.rcsdk.codec.ByteUtils;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.NoPermissionException;
import com.galbedex.rcsdk.common.error.NotFoundException;
import com.galbedex.rcsdk.common.error.SDKNotInitException;
import com.galbedex.rcsdk.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class UsbSerialComm extends BaseComm {
    /**
     * Prefix of the broadcast action; connect appends a dot and the device id so that each device
     * has its own permission action.
     */
    public static final String USB_PERMISSION_ACTION = "com.galbedex.rcsdk.USB_PERMISSION";
    public static final String VIDEO_TAG = "video";
    public static final String DATA_TAG = "data";
    public static final String GPS_TAG = "gps";
    public static final String DEBUG_TAG = "debug";
    /**
     * Shared by all instances: it holds per-device permission actions whose request is still
     * unanswered, so connect does not ask twice. The receiver and disconnect remove entries.
     */
    public static final Set<String> pendingPermissions = Collections.synchronizedSet(new HashSet<>());

    public Context context;
    public UsbDevice usbDevice;
    public SerialPort serialPort;
    public ReaderThread readThread;
    public String devicePath;
    public int baudRate;
    public boolean connected;

    /**
     * Clears the pending entry, logs whether permission was granted and unregisters itself, so
     * connect can register it again for a later request. A grant does not open the port; the
     * caller has to call connect again.
     */
    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context1, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.startsWith(UsbSerialComm.USB_PERMISSION_ACTION)) {
                pendingPermissions.remove(action);
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            Logger.getDefault().logWarn(usbDevice.getDeviceName() + "已获取USB权限(T10T12)");
                        }
                    } else {
                        if (usbDevice != null) {
                            Logger.getDefault().logInfo("T10T12 USB权限已被拒绝，Permission denied for device" + usbDevice.getDeviceName());
                        }
                    }
                }
            }
            if (context1 != null) {
                context1.unregisterReceiver(this);
            }
        }
    };


    public UsbSerialComm(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void connect(String[] strings) {
        // strings[0] is stored as the device path, and strings[1] must be a decimal baud rate. A
        // shorter array or a non-number throws instead of being reported through
        // callOnConnectFail.
        devicePath = strings[0];
        baudRate = Integer.parseInt(strings[1]);
        Context applicationContext = this.context;
        if (applicationContext == null) {
            callOnConnectFail(new SDKNotInitException());
            return;
        }
        UsbManager usbManager = (UsbManager) applicationContext.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            HashMap<String, UsbDevice> hashMap = usbManager.getDeviceList();
            List<UsbDevice> usbDevices = new ArrayList<>();
            int i = 0;
            if (hashMap != null) {
                Logger.getDefault().logWarn("DeviceList count:" + hashMap.size());
                Iterator<UsbDevice> it = hashMap.values().iterator();
                while (true) {
                    boolean hasNext = it.hasNext();
                    if (!hasNext) {
                        break;
                    }
                    UsbDevice usbDevice = it.next();
                    if (usbDevice != null) {
                        Logger.getDefault().logWarn("T10T12 USB设备(" + i + "):" + usbDevice.getDeviceName() + ",VendorId:" + usbDevice.getVendorId() + ",ProductId:" + usbDevice.getProductId());
                        i++;
                        // Only devices with this vendor and product id pair become candidates,
                        // while every non-null device is logged with a running index.
                        if (usbDevice.getVendorId() == 4292 && usbDevice.getProductId() == 60000) {
                            usbDevices.add(usbDevice);
                            Logger.getDefault().logWarn("T10T12 USB find OK");
                        }
                    }
                }
            }
            if (usbDevices.isEmpty()) {
                callOnConnectFail(new NotFoundException());
                return;
            }
            UsbDevice device = usbDevices.get(0);
            usbDevice = device;
            if (usbManager.hasPermission(device)) {
                try {
                    // Any failure in openPort is reported as an ErrorException; success is
                    // reported only after the reader thread has started.
                    openPort(baudRate, device);
                    callOnConnectSuccess();
                } catch (Exception ex) {
                    Logger.getDefault().logException(ex);
                    callOnConnectFail(new ErrorException(ex));
                }
            } else {
                String str2 = USB_PERMISSION_ACTION + "." + device.getDeviceId();
                // If a request for this device is still unanswered, connect fails at once without
                // sending a second request.
                if (pendingPermissions.contains(str2)) {
                    // 权限请求已发出，不重复请求
                    callOnConnectFail(new NoPermissionException());
                    return;
                }
                final IntentFilter filter = new IntentFilter(str2);
                final Intent intent = new Intent(str2);
                intent.setPackage(applicationContext.getPackageName());
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 0, intent, PendingIntent.FLAG_MUTABLE);
                pendingPermissions.add(str2);
                applicationContext.registerReceiver(permissionReceiver, filter);
                usbManager.requestPermission(device, pendingIntent);
                // connect fails while permission is pending; the caller retries connect after the
                // receiver has seen the grant.
                callOnConnectFail(new NoPermissionException());
            }
        } else {
            callOnConnectFail(new NotFoundException());
        }
    }

    @Override
    public synchronized void disconnect() {
        int deviceId = -1;
        UsbDevice usbDevice = this.usbDevice;
        if (usbDevice != null) {
            deviceId = usbDevice.getDeviceId();
        }
        pendingPermissions.remove(USB_PERMISSION_ACTION + "." + deviceId);
        // The state is captured before closePort clears it, so callOnDisconnect fires only when
        // the link was open, even if closing throws.
        boolean isConnect = isConnect();
        try {
            try {
                closePort();
            } catch (Exception exception) {
                Logger.getDefault().logException(exception);
            }
        } finally {
            if (isConnect) {
                callOnDisconnect();
            }
        }
    }

    @Override
    public String getName() {
        return "T10T12USBSerialPort";
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public void sendData(String[] strings, byte[] bytes) {
        // Each tag in the array enqueues its own copy of the payload, so {video, gps} sends it
        // twice. Unknown tags, a null array and an empty array all use type 163. The bytes 165,
        // 163, 167 and 161 equal 0xA5, 0xA3, 0xA7 and 0xA1, the types ReaderThread routes on.
        if (strings != null) {
            String str;
            if (strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    str = strings[i];
                    if ("video".equals(str)) {
                        enqueueFrame((byte) 165, bytes);
                    } else if ("data".equals(str)) {
                        enqueueFrame((byte) 163, bytes);
                    } else if ("gps".equals(str)) {
                        enqueueFrame((byte) 167, bytes);
                    } else if ("debug".equals(str)) {
                        enqueueFrame((byte) 161, bytes);
                    } else {
                        enqueueFrame((byte) 163, bytes);
                    }
                }
                return;
            }
        }
        enqueueFrame((byte) 163, bytes);
    }

    /**
     * connected is cleared before the port closes, so the reader loop exits on its next check.
     * Nulling readThread stops a failing old reader from calling disconnect, since it does so only
     * while it is still readThread.
     */
    public final void closePort() {
        connected = false;
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    /**
     * If setting the parameters fails, the port is closed and the error rethrown, leaving the
     * serialPort and connected fields untouched. Both are set before the reader starts, so the
     * reader's first loop check passes.
     */
    public final void openPort(int baudRate, UsbDevice usbDevice) throws IOException {
        final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        final SerialPort serialPort = SerialPortFactory.createPort(usbManager, usbDevice);
        serialPort.open();
        try {
            serialPort.setParameters(baudRate, 8, 1, 0);
        } catch (IOException | RuntimeException e) {
            serialPort.close();
            throw e;
        }
        this.serialPort = serialPort;
        connected = true;
        readThread = new ReaderThread();
        readThread.start();
    }

    public final void enqueueFrame(byte type, byte[] payload) {
        // The ring's capacity is at least the payload length and never below 256; payload must not
        // be null.
        ByteRingBuffer ringBuffer = new ByteRingBuffer(Math.max(payload.length, 256));
        ringBuffer.write(payload);
        byte[] buffer = new byte[251];
        // Each pass reads up to 250 bytes into buffer from index 1 and puts the type at index 0,
        // then queues only the filled part. A read of 100 bytes yields a 101-byte entry.
        for (int readLength;
             (readLength = ringBuffer.read(buffer, 1, buffer.length - 1)) > 0; ) {
            buffer[0] = type;
            // writeQueue is a plain LinkedList, so both this caller and ReaderThread lock it
            // around each offer and poll.
            synchronized (writeQueue) {
                writeQueue.offer(Arrays.copyOf(buffer, readLength + 1));
            }
        }
    }

    public final byte[] readBuffer = new byte[2048];
    public final Queue<byte[]> writeQueue = new LinkedList<>();

    public interface FrameCallback {
        void onVideo(byte[] data, int length);

        void onDebug(byte[] data);

        void onData(byte[] data);

        void onGps(byte[] data);
    }

    public final FrameCallback frameCallback = new FrameCallback() {
        @Override
        public void onVideo(byte[] data, int length) {
            callOnReadData(new String[]{VIDEO_TAG}, data);
        }

        @Override
        public void onDebug(byte[] data) {
            callOnReadData(new String[]{DEBUG_TAG}, data);
        }

        @Override
        public void onData(byte[] data) {
            callOnReadData(new String[]{DATA_TAG}, data);
        }

        @Override
        public void onGps(byte[] data) {
            callOnReadData(new String[]{GPS_TAG}, data);
        }
    };

    public class ReaderThread extends Thread {
        /**
         * Fixed 5-byte prefix written before every outgoing chunk; readFrame rebuilds it on each
         * turn because header[4] is overwritten with the chunk size.
         */
        public final byte[] header = new byte[5];

        public ReaderThread() {
        }

        public final void readFrame() {
            int readLength;
            if (serialPort != null) {
                header[0] = (byte) 0xFF;
                header[1] = (byte) 0x02;
                header[2] = (byte) 0x200;
                header[3] = (byte) 0x55;
                header[4] = (byte) 0x00;

                byte[] wbufData;
                synchronized (writeQueue) {
                    wbufData = writeQueue.poll();
                }
                // With nothing queued, the header followed by the single byte 0xA5 is still
                // written, so every turn writes before it reads.
                if (wbufData == null) {
                    byte[] wbuf = new byte[header.length + 1];
                    System.arraycopy(header, 0, wbuf, 0, header.length);
                    wbuf[5] = (byte) 0xA5;
                    serialPort.write(wbuf, 1000);
                    Logger.getDefault().logWarn("T10T12 send a5" + ByteUtils.HexFormatter.toHexString(wbuf));
                } else {
                    // header[4] holds the length without the type byte: a 101-byte entry gives 100
                    // and a 106-byte write.
                    header[4] = (byte) (wbufData.length - 1);
                    byte[] wbuf = new byte[header.length + wbufData.length];
                    System.arraycopy(header, 0, wbuf, 0, header.length);
                    System.arraycopy(wbufData, 0, wbuf, header.length, wbufData.length);
                    serialPort.write(wbuf, 1000);
                    Logger.getDefault().logWarn("T10T12 send payload" + ByteUtils.HexFormatter.toHexString(wbuf));
                }

                long curTimeMillis = System.currentTimeMillis();
                // A reply is accepted only at exactly 512 bytes. If the first read, within 20 ms,
                // returns a full frame starting with 0xFF, it is used directly.
                int read = serialPort.read(readBuffer, 20);
                if (read == 512 && readBuffer[0] == (byte) 0xFF) {
                    readLength = read;
                } else {
                    long timeCost = System.currentTimeMillis() - curTimeMillis;
                    long minInterval = 20;
                    // Otherwise the turn is padded to at least 20 ms and a second read of up to 40
                    // ms is tried. A first read of -1, or a combined total other than 512, drops
                    // the turn, and on this path the 0xFF start byte is not checked.
                    if (timeCost < minInterval) {
                        try {
                            Thread.sleep(minInterval - timeCost);
                        } catch (Exception ignored) {
                        }
                    }
                    if (read == -1) {
                        return;
                    }
                    // The first part is saved because the second read overwrites readBuffer from
                    // index 0; the two parts are then joined back into readBuffer, for example 300
                    // plus 212 bytes.
                    final byte[] buffer = new byte[readBuffer.length];
                    System.arraycopy(readBuffer, 0, buffer, 0, read);
                    int available = serialPort.read(readBuffer, 40);
                    readLength = read + available;
                    if (readLength != 512) {
                        return;
                    }
                    System.arraycopy(readBuffer, 0, buffer, read, available);
                    System.arraycopy(buffer, 0, readBuffer, 0, readLength);
                }

                // Bytes 1 and 2 give the body length big-endian, so 0x01 and 0x2C give 300. The
                // length is capped at 508, the room left after the 4-byte prefix in a 512-byte
                // frame.
                int bodyLen = (((readBuffer[1] & 0xFF) << 8) | (readBuffer[2] & 0xFF));
                if (bodyLen > 508) {
                    bodyLen = 508;
                }
                final byte[] bodyBuffer = new byte[bodyLen];
                System.arraycopy(readBuffer, 4, bodyBuffer, 0, bodyLen);
                // Byte 3 selects the frame type; a frame of any other type is dropped without a
                // callback.
                switch (readBuffer[3]) {
                    case (byte) 0xA1:
                        frameCallback.onDebug(bodyBuffer);
                        break;
                    case (byte) 0xA3:
                        frameCallback.onData(bodyBuffer);
                        break;
                    case (byte) 0xA5:
                        frameCallback.onVideo(bodyBuffer, bodyLen);
                        break;
                    case (byte) 0xA7:
                        frameCallback.onGps(bodyBuffer);
                        break;
                }
            }
        }

        @Override
        public void run() {
            // THREAD_PRIORITY_URGENT_AUDIO
            Process.setThreadPriority(-19);
            try {
                // Runs until interrupted or closePort clears connected; any exception ends the
                // loop and disconnects the link if this thread is still the active reader.
                while (!isInterrupted() && UsbSerialComm.this.connected) {
                    readFrame();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Locks the outer object as connect and disconnect do, and disconnects only if
                // closePort or a new openPort has not replaced this thread, so a reader being shut
                // down leaves a newer link alone.
                synchronized (UsbSerialComm.this) {
                    if (readThread == this) {
                        disconnect();
                    }
                }
            }
        }
    }
}
