/*
 * Opens the first USB serial device the prober finds, sets its first port to the baud rate, data
 * bits, stop bits and parity given in the connect arguments, and hands the port to a SerialReader
 * whose data callbacks go to callOnReadData. Without USB permission it registers a broadcast
 * receiver, asks UsbManager for permission and reports NoPermissionException, so the caller has to
 * call connect again once permission is granted. The static grantedPermissions set holds one entry
 * per device whose permission request is still pending; a repeat connect during that time fails at
 * once without asking again, and the receiver or disconnect removes the entry. Five read errors in
 * a row trigger disconnect.
 */
package com.galbedex.rcsdk.link;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialDriver;
import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialPort;
import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialProber;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.NoPermissionException;
import com.galbedex.rcsdk.common.error.NotFoundException;
import com.galbedex.rcsdk.common.error.SDKNotInitException;
import com.galbedex.rcsdk.util.SerialReader;
import com.galbedex.rcsdk.log.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UsbSerialComm2 extends BaseComm {
    public static final String USB_PERMISSION_ACTION = "com.galbedex.rcsdk.USB_PERMISSION";
    /**
     * Static, so pending requests are shared by every instance; entries are the per-device action
     * strings built in connect.
     */
    public static final Set<String> grantedPermissions = Collections.synchronizedSet(new HashSet<>());
    /**
     * Number of consecutive read errors that triggers disconnect.
     */
    public static final int MAX_ERROR_COUNT = 5;
    public String deviceName;
    public int baudRate;
    public int stopBits;
    public int parity;
    public int dataBits;
    public Context context;
    public UsbSerialPort port;
    public UsbSerialDriver driver;
    public SerialReader serialReader;
    public boolean connected = false;
    /**
     * Reset by any data or idle callback, so only errors in an unbroken run count.
     */
    public int errorCount = 0;

    public UsbSerialComm2(Context context) {
        // The application context is kept so the stored reference does not depend on the lifetime
        // of the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void connect(String[] args) {
        deviceName = args[0];
        baudRate = Integer.parseInt(args[1]);
        
        // 解析可选的数据位参数，默认8位
        try {
            dataBits = Integer.parseInt(args[2]);
        } catch (Exception e) {
            dataBits = 8;
        }
        
        // 解析可选的停止位参数，默认1位
        try {
            stopBits = Integer.parseInt(args[3]);
        } catch (Exception e) {
            stopBits = 1;
        }
        
        // 解析可选的校验位参数，默认无校验
        try {
            parity = Integer.parseInt(args[4]);
        } catch (Exception e) {
            parity = 0;
        }
        
        if (context == null) {
            callOnConnectFail(new SDKNotInitException());
            return;
        }
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager != null) {
            // 打印所有检测到的 USB 设备信息
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            if (deviceList != null) {
                int i = 0;
                for (String name : deviceList.keySet()) {
                    UsbDevice device = deviceList.get(name);
                    if (device != null) {
                        String info = "USB设备(" + (i++) + "):" + device.getDeviceName() + ",VendorId:" + device.getVendorId() + ",ProductId:" + device.getProductId();
                        Logger.getDefault().logWarn(info);
                    }
                }
            }
        }
        List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(manager);
        if (availableDrivers.isEmpty()) {
            callOnConnectFail(new NotFoundException());
            return;
        }
        // Only the first driver is used, so with several adapters attached the choice follows the
        // prober's order.
        driver = availableDrivers.get(0);
        if (!manager.hasPermission(driver.getDevice())) {
            // One action per device, e.g. device id 1002 gives USB_PERMISSION_ACTION + ".1002", so
            // each reply matches only its own filter.
            String permission = USB_PERMISSION_ACTION + "." + driver.getDevice().getDeviceId();
            // A request for this device is already pending, so fail without showing another
            // permission prompt.
            if (getGrantedPermissions().contains(permission)) {
                callOnConnectFail(new NoPermissionException());
                return;
            }
            IntentFilter filter = new IntentFilter(permission);
            // setPackage limits the broadcast to this app, and FLAG_MUTABLE lets the system add
            // the device and grant-result extras the receiver reads.
            PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(permission).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
            context.registerReceiver(permissionReceiver, filter);
            manager.requestPermission(driver.getDevice(), intent);
            getGrantedPermissions().add(permission);
            // Failure is reported even though the request is now pending; a later connect succeeds
            // once hasPermission is true.
            callOnConnectFail(new NoPermissionException());
            return;
        }

        UsbDeviceConnection connection = manager.openDevice(driver.getDevice());
        // A null connection from openDevice is reported as a permission failure.
        if (connection == null) {
            callOnConnectFail(new NoPermissionException());
            return;
        }
        try {
            UsbSerialPort devicePort = driver.getPorts().get(0);
            devicePort.open(connection);
            
            // 使用解析后的串口参数
            Logger.getDefault().logWarn("USB串口波特率:" + baudRate + 
                ",数据位:" + dataBits + 
                ",停止位:" + stopBits + 
                ",校验:" + parity);
            
            devicePort.setParameters(baudRate, dataBits, stopBits, parity);
            this.port = devicePort;
            serialReader = new SerialReader(port, new SerialReader.SerialListener() {
                @Override
                public void onData(byte[] bytes) {
                    // Any data resets the error run, so only consecutive errors reach
                    // MAX_ERROR_COUNT.
                    errorCount = 0;
                    callOnReadData(null, bytes);
                }

                @Override
                public void onError(Exception e) {
                    errorCount++;
                    if (errorCount >= MAX_ERROR_COUNT) {
                        disconnect();
                    }
                }

                @Override
                public void onIdle() {
                    errorCount = 0;
                }
            });
            serialReader.setReadTimeout(10);
            serialReader.setWriteTimeout(10);
            serialReader.start();
            connected = true;
            errorCount = 0;
            callOnConnectSuccess();
        } catch (Exception e) {
            // Undoes a partial open: the port is closed if it got that far, the device connection
            // is closed and port is cleared before the failure is reported.
            try {
                driver.getPorts().get(0).close();
            } catch (Exception ignored) {
            }
            connection.close();
            port = null;
            callOnConnectFail(new ErrorException(e));
        }
    }

    @Override
    public synchronized void disconnect() {
        if (serialReader != null) {
            serialReader.stop();
        }
        serialReader = null;
        // Stays -1 without a driver, so the removal below builds a key that connect never adds.
        int deviceId = -1;
        if (driver != null) {
            UsbDevice device = driver.getDevice();
            if (device != null) {
                deviceId = device.getDeviceId();
            }
        }
        if (port != null) {
            try {
                port.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        port = null;
        connected = false;
        driver = null;
        // Clears any pending request for this device so the next connect may ask again.
        getGrantedPermissions().remove(USB_PERMISSION_ACTION + "." + deviceId);
        callOnDisconnect();
    }

    @Override
    public String getName() {
        return "USBSerialPort";
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public void sendData(String[] args, byte[] data) {
        if (serialReader != null) serialReader.write(data);
    }

    public static Set getGrantedPermissions() {
        return grantedPermissions;
    }

    /**
     * Registered once per permission request; it clears the pending entry, logs whether permission
     * was granted and unregisters itself. It does not reconnect, so the caller must call connect
     * again.
     */
    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.startsWith(USB_PERMISSION_ACTION)) {
                grantedPermissions.remove(action);
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            Logger.getDefault().logWarn(usbDevice.getDeviceName() + "已获取USB权限");
                        }
                    } else {
                        if (usbDevice != null) {
                            Logger.getDefault().logInfo("USB权限已被拒绝，Permission denied for device" + usbDevice.getDeviceName());
                        }
                    }
                }
            }
            if (context != null) {
                // Unregisters after the first matching broadcast, because connect registers the
                // receiver again for each new request.
                context.unregisterReceiver(this);
            }
        }
    };
}
