/*
 * Shared base for USB connection managers. connect checks the platform USB permission for an
 * accessory or a device, asks for it through a broadcast when it is missing, and otherwise passes
 * the device to the subclass's connectDevice. Surface and listener calls go to rcParser when it
 * exists, and some listeners are kept in fields while it does not; this class never gives rcParser
 * or frameSource a non-null value itself. disconnect unregisters the permission receiver and then
 * releases and clears both.
 */
package app.connect;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.view.Surface;

import app.broadcast.AppBroadcastReceiver;

import app.rc.protocol.BaseWrapper;

import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.contract.parser.WiredRCParser;
import com.selrevio.imagetransmission.contract.protocol.IRCProtocolListener;
import com.selrevio.imagetransmission.contract.protocol.osd.IOSDInfoListener;
import com.selrevio.imagetransmission.contract.wrapper.BaseRCWrapper;
import com.selrevio.imagetransmission.decoder.IDecodeConfigListener;
import com.selrevio.imagetransmission.log.Logcat;

import app.listener.StreamListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseConnectManager implements ConnectManager, StreamListener {

    public final Context context;

    public final UsbManager usbManager;
    /**
     * Registered each time connect has to ask for USB access, and unregistered by disconnect.
     */
    public final AppBroadcastReceiver usbReceiver = new AppBroadcastReceiver(2, this);

    /**
     * protocolListener and decodeListener are kept here only when they are set before rcParser
     * exists.
     */
    public IRCProtocolListener protocolListener;
    public IDecodeConfigListener decodeListener;
    public FrameListener frameListener;

    public BaseRCWrapper frameSource;

    public WiredRCParser rcParser;

    public BaseConnectManager(Context context) {
        this.context = new WeakReference<>(context).get();
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // setupTransport runs after context, usbManager and usbReceiver are set but before the
        // subclass constructor body and field initialisers, so an override sees the subclass's own
        // fields at their default values.
        setupTransport();
    }

    public abstract void setupTransport();
    public abstract ConnAttribute createAttribute();
    /**
     * Called by connect only after the accessory or device already has permission.
     */
    public abstract void connectDevice(Parcelable device);

    // ---------------------- Connection Management ----------------------
    @Override
    public void connect(Parcelable device) {
        // Accessories and devices use separate hasPermission and requestPermission overloads, so
        // each branch has its own action string.
        if (device instanceof UsbAccessory) {
            UsbAccessory accessory = (UsbAccessory) device;
            if (!usbManager.hasPermission(accessory)) {
                IntentFilter filter = new IntentFilter("com.selrevio.image.accessory.ACTION_USB_PERMISSION");
                // The receiver is registered before the request so that the result broadcast can
                // reach it; this call then returns without calling connectDevice.
                context.registerReceiver(usbReceiver, filter);
                // The intent is limited to this app's package and made mutable so the system can
                // add the permission result extras; FLAG_UPDATE_CURRENT refreshes the pending
                // intent kept under request code 1000.
                PendingIntent permissionIntent = PendingIntent.getBroadcast(
                        context, 1000, new Intent("com.selrevio.image.accessory.ACTION_USB_PERMISSION").setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                usbManager.requestPermission(accessory, permissionIntent);
                return;
            }
        } else if (device instanceof UsbDevice) {
            UsbDevice usbDevice = (UsbDevice) device;
            if (!usbManager.hasPermission(usbDevice)) {
                IntentFilter filter = new IntentFilter("com.selrevio.image.device.ACTION_USB_PERMISSION");
                context.registerReceiver(usbReceiver, filter);
                PendingIntent permissionIntent = PendingIntent.getBroadcast(
                        context, 1000, new Intent("com.selrevio.image.device.ACTION_USB_PERMISSION").setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                usbManager.requestPermission(usbDevice, permissionIntent);
                return;
            }
        } else {
            // neither an accessory nor a device: nothing to connect
            return;
        }
        connectDevice(device);
    }

    @Override
    public void disconnect() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example on a second disconnect or when no permission was ever requested; that case
        // is only logged.
        try {
            context.unregisterReceiver(usbReceiver);
        } catch (IllegalArgumentException e) {
            Logcat.e("BaseConnectManager", e.getMessage());
        }
        // Each resource is released before its field is cleared, so a second disconnect finds null
        // and skips it.
        BaseWrapper wrapper = frameSource;
        if (wrapper != null) {
            wrapper.release();
            frameSource = null;
        }
        if (rcParser != null) {
            rcParser.release();
            rcParser = null;
        }
        decodeListener = null;
    }

    // ---------------------- Surface Management ----------------------
    @Override
    public final boolean isSurfaceAvailable() {
        // With no parser yet the surface counts as available; otherwise the parser decides.
        return rcParser == null || rcParser.isSurfaceAvailable();
    }

    @Override
    public final void onSurfaceCreate(Surface surface) {
        if (rcParser != null) {
            rcParser.onSurfaceCreate(surface);
        }
    }

    @Override
    public final void onSurfaceChanged(Surface surface) {}

    @Override
    public final void onSurfaceUpdate(Surface surface) {}

    @Override
    public final void onSurfaceDestroy(Surface surface) {
        if (rcParser != null) {
            rcParser.onSurfaceDestroy(surface);
        }
    }

    @Override
    public final Surface getSurface() {
        return rcParser != null ? rcParser.getSurface() : null;
    }

    // ---------------------- Protocol / Decode Listeners ----------------------
    @Override
    public final void setProtocolListener(IRCProtocolListener listener) {
        // An existing parser takes the listener directly and the field is left unchanged.
        if (rcParser != null) {
            rcParser.setRCProtocolListener(listener);
            return;
        }
        this.protocolListener = listener;
    }

    @Override
    public final void setDecodeConfigListener(IDecodeConfigListener listener) {
        if (rcParser != null) {
            rcParser.setDecodeConfigListener(listener);
            return;
        }
        this.decodeListener = listener;
    }

    @Override
    public final void setOsdInfoListener(IOSDInfoListener listener) {}

    @Override
    public final void setFrameListener(FrameListener listener) {
        // Unlike the other setters, this one stores the frame listener even when the parser also
        // receives it.
        if (rcParser != null) {
            rcParser.setFrameListener(listener);
        }
        this.frameListener = listener;
    }

    @Override
    public final ArrayList getAttributes() {
        ArrayList list = new ArrayList();
        list.add(createAttribute());
        return list;
    }
}
