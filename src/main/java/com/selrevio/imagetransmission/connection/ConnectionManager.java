/*
 * Owns the one active ConnectManager client and switches it between a USB accessory client, a USB
 * device client and a dual-stream wireless client. checkConnectWithIntent leads to
 * connectAccessory, connectUsbDevice or the wireless fallback; the connect methods replace the
 * current client unless it is an AoaManager, move its display surface across and push the stored
 * listeners through reapplyListeners. Surfaces that arrive while no client exists are kept in
 * static fields and handed to the next client built. updateVideoUrl swaps the RTSP or TCP stream
 * clients inside a DoubleConnectionClient, and release unregisters the USB receiver, disconnects
 * the client and shuts down the shared executors.
 */
package com.selrevio.imagetransmission.connection;

import app.block.ChoiceBinding;

import app.broadcast.AppBroadcastReceiver;

import app.bridge.DispatchHolder;

import app.connect.CameraController;
import app.connect.ConnAttribute;
import app.connect.ConnectManager;

import app.core.ClientHelper;

import accessory.AoaManager;

import app.stream.BaseClient;
import app.stream.DoubleConnectionClient;
import app.stream.DoubleConnectionListener;
import app.stream.RtspClient;
import app.stream.TcpClient;

import app.camera.CameraListener;

import app.fling.LogHelper;

import common.AppExecutors;
import common.DeviceFilter;

import app.usb.UsbConnectionClient;

import util.UrlUtils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;

import com.selrevio.imagetransmission.camera.SYSDKCameraManager;
import com.selrevio.imagetransmission.config.SettingsConfig;
import com.selrevio.imagetransmission.contract.parser.StreamParser;
import com.selrevio.imagetransmission.contract.protocol.IRCProtocolListener;
import com.selrevio.imagetransmission.contract.protocol.osd.IOSDInfoListener;
import com.selrevio.imagetransmission.decoder.IDecodeConfigListener;
import com.selrevio.imagetransmission.log.Logcat;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ConnectionManager {

    /**
     * The current connection; null until a connect path or the wireless fallback builds one, and
     * null again after release.
     */
    public ConnectManager client;
    public ConnectManager getConnectionClient() { return client; }
    /**
     * Set by getInstance and cleared by release, so the next getInstance builds a new manager.
     */
    public static ConnectionManager instance;
    public final Context mContext;
    /**
     * Static caches for surfaces that arrived while no client existed; the first is passed on with
     * onSurfaceCreate and the second with onSurfaceUpdate when a wireless client is built.
     */
    public static Surface surfaceToDisplay;
    public static Surface secondSurfaceToDisplay;
    /**
     * Wireless connection settings filled by setWirelessUrl; the wireless fallback in
     * checkConnectWithIntent builds a client only when this is set.
     */
    public ChoiceBinding mBuilder;
    /**
     * Listeners are kept here so reapplyListeners can attach them to every new client.
     */
    public IRCProtocolListener rcProtocolListener;
    public IDecodeConfigListener decodeConfigListener;
    public IOSDInfoListener osdInfoListener;
    public FrameListener firstFrameListener;
    public FrameListener secondFrameListener;
    public ConnectionListener connectionListener;
    public SYSDKCameraManager cameraManager;
    public CameraController cameraController;

    /**
     * Registers for attach and detach of both USB devices and accessories; usbReceiver is a field
     * initializer, so it is already built when this body runs.
     */
    public ConnectionManager(Context context) {
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        mContext.registerReceiver(usbReceiver, filter);
    }

    public final AppBroadcastReceiver usbReceiver =
            new AppBroadcastReceiver(1, this);

    /**
     * Tries sources in a fixed order and stops at the first connection: the accessory in the
     * intent, the device in the intent, the first supported attached accessory, the first
     * supported attached device, then the wireless client. Intent extras are passed on without a
     * support check here because connectAccessory and connectUsbDevice check it themselves; a
     * non-null intent with neither extra falls through to the scan.
     */
    public void checkConnectWithIntent(Intent intent) {
        if (intent != null) {
            UsbAccessory accessory =
                    (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
            Logcat.d("ConnectionManager", "accessory: " + accessory);
            if (accessory != null) {
                connectAccessory(accessory);
                return;
            } else {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                Logcat.d("ConnectionManager", "usbDevice: " + usbDevice);
                if (usbDevice != null) {
                    connectUsbDevice(usbDevice);
                    return;
                }
            }
        }
        Logcat.d("ConnectionManager", "checkUsbConnectState..");
        UsbManager usbManager =
                (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        // 是否为 AOA 设备
        UsbAccessory[] usbAccessories = usbManager.getAccessoryList();
        // getAccessoryList returns null when no accessory is attached, so both null and empty are
        // checked.
        if (usbAccessories != null && usbAccessories.length != 0) {
            for (UsbAccessory accessory : usbAccessories) {
                if (DeviceFilter.isAccessorySupported(accessory)) {
                    connectAccessory(accessory);
                    return;
                }
            }
        }
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        if (usbDeviceList.size() > 0) {
            Collection<UsbDevice> values = usbDeviceList.values();
            for (UsbDevice usbDevice : values) {
                if (DeviceFilter.isDeviceSupported(usbDevice)) {
                    connectUsbDevice(usbDevice);
                    return;
                }
            }
        } else {
            Logcat.w("ConnectionManager", "no usb device attached");
        }
        // Reached when nothing connected above, including when devices are attached but none is
        // supported. The wireless client is built at most once: with a client already set, or no
        // builder from setWirelessUrl, nothing happens.
        if (SettingsConfig.getSupportWirelessConnection(mContext)) {
            if (mBuilder != null && client == null) {
                client = new DoubleConnectionClient(
                        mContext,
                        mBuilder,
                        new DispatchHolder(
                                6,
                                ConnectionManager.this));
                // Listeners are attached before the cached surfaces are passed to the new client.
                reapplyListeners();
                Logcat.d("ConnectionManager", "mConnectionClient: " + client
                        + ", mSurfaceToDisplay: " + surfaceToDisplay
                        + "mSecondSurfaceToDisplay: " + secondSurfaceToDisplay);
                if (surfaceToDisplay != null) {
                    client.onSurfaceCreate(surfaceToDisplay);
                }
                if (secondSurfaceToDisplay != null) {
                    client.onSurfaceUpdate(secondSurfaceToDisplay);
                }
            }
        }
    }

    /**
     * Reports type 0 to the connection listener as soon as the device is supported, before the
     * same-device check, so it also fires for a device that is already connected.
     */
    public final void connectUsbDevice(UsbDevice usbDevice) {
        if (DeviceFilter.isDeviceSupported(usbDevice)) {
            if(connectionListener != null) {
                connectionListener.onConnected(0);
            }
            if (client != null &&
                    usbDevice.equals(client.getConnection())) {
                Logcat.w("ConnectionManager",
                        "attached device is same to connected device " + usbDevice);
                return;
            }
            // A client that is not an AoaManager is disconnected and replaced, with its surface
            // carried over; with an AoaManager neither branch runs and the device goes to that
            // existing client's connect.
            if (client != null && !(client instanceof AoaManager)) {
                Surface surface = client.getSurface();
                Logcat.d("ConnectionManager", "surface..." + surface);
                client.disconnect();
                client = new UsbConnectionClient(mContext);
                if (surface != null) {
                    client.onSurfaceCreate(surface);
                }
                reapplyListeners();
            } else if (client == null) {
                client = new UsbConnectionClient(mContext);
                // The cached surface is only used when the new client reports no surface of its
                // own.
                if (surfaceToDisplay != null && !client.isSurfaceAvailable()) {
                    Logcat.d("ConnectionManager", "set surface...");
                    client.onSurfaceCreate(surfaceToDisplay);
                }
                reapplyListeners();
            }
            client.connect(usbDevice);
        }
    }

    /**
     * The controller is made lazily and only while the client is a DoubleConnectionClient; once
     * made it is kept and returned for later wireless clients too, and USB clients get null.
     */
    public CameraController getCameraController() {
        if (client instanceof DoubleConnectionClient) {
            if (cameraController == null) {
                cameraController = new CameraController();
            }
            return cameraController;
        } else {
            return null;
        }
    }

    /**
     * Three cases: no manager with a wireless client builds one around that client; no client at
     * all builds a new manager with null on every call, replacing any earlier one; otherwise the
     * stored manager is returned, which is null when a USB client connected before any manager
     * existed.
     */
    public SYSDKCameraManager getCameraManager() {
        if (cameraManager == null && client instanceof DoubleConnectionClient) {
            cameraManager =
                    new SYSDKCameraManager(
                            (DoubleConnectionClient) client);
        } else if (client == null) {
            cameraManager = new SYSDKCameraManager(null);
        }
        return cameraManager;
    }

    public DoubleConnectionClient getClient() {
        if (client instanceof DoubleConnectionClient) {
            return (DoubleConnectionClient) client;
        } else {
            return null;
        }
    }

    /**
     * Unlike connectUsbDevice, the support and same-accessory checks run before the listener gets
     * type 1, so a repeat attach of the connected accessory reports nothing.
     */
    public final void connectAccessory(UsbAccessory accessory) {
        if (!DeviceFilter.isAccessorySupported(accessory)) {
            Logcat.d("ConnectionManager",
                    "onAoaAttached, invalid accessory: " + accessory);
            return;
        }
        if (client != null &&
                accessory.equals(client.getConnection())) {
            Logcat.w("ConnectionManager",
                    "attached device is same to connected device " + accessory);
            return;
        }
        if(connectionListener != null) {
            connectionListener.onConnected(1);
        }
        // An existing AoaManager is kept and simply connected to the new accessory; any other
        // client is disconnected and replaced, with its surface moved over.
        if (client != null && !(client instanceof AoaManager)) {
            Surface surface = client.getSurface();
            Logcat.d("ConnectionManager", "surface..." + surface);
            client.disconnect();
            client = new AoaManager(mContext);
            if (surface != null) {
                Logcat.d("ConnectionManager", "set surface...");
                client.onSurfaceCreate(surface);
            }
            reapplyListeners();
        } else if (client == null) {
            client = new AoaManager(mContext);
            if (surfaceToDisplay != null && !client.isSurfaceAvailable()) {
                Logcat.d("ConnectionManager", "set surface...");
                client.onSurfaceCreate(surfaceToDisplay);
            }
            reapplyListeners();
        }
        client.connect(accessory);
    }

    /**
     * Needs a non-null client. Null listeners are skipped rather than cleared, so the client keeps
     * whatever it already had for those. Frame listeners go to stream slots 1 and 2 on a wireless
     * client; other clients take only the first.
     */
    public final void reapplyListeners() {
        if (rcProtocolListener != null) {
            client.setProtocolListener(rcProtocolListener);
        }
        if (decodeConfigListener != null) {
            client.setDecodeConfigListener(decodeConfigListener);
        }
        if (osdInfoListener != null) {
            client.setOsdInfoListener(osdInfoListener);
        }
        if (firstFrameListener != null) {
            if (client instanceof DoubleConnectionClient) {
                ((DoubleConnectionClient) client).setFrameListener(1, firstFrameListener);
            } else {
                client.setFrameListener(firstFrameListener);
            }
        }
        if (secondFrameListener != null) {
            if (client instanceof DoubleConnectionClient) {
                ((DoubleConnectionClient) client).setFrameListener(2, secondFrameListener);
            }
        }
    }

    /**
     * Tears down in order: receiver, camera manager queue and listeners, singleton reference,
     * client, cached display surface and listeners, then the shared executors.
     */
    public void release() {
        try {
            // unregisterReceiver throws IllegalArgumentException, a RuntimeException, when the
            // receiver is not registered, for example on a second release; catching it lets the
            // rest of the teardown run.
            mContext.unregisterReceiver(usbReceiver);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (cameraManager != null) {
            // drop pending camera messages and registered listeners
            cameraManager.handler.removeMessages(100);
            cameraManager.recordStateListeners.clear();
            ArrayList cachedListeners = cameraManager.infoListeners;
            if (cachedListeners != null) {
                cachedListeners.clear();
            }
        }
        instance = null;
        if (client != null) {
            client.setProtocolListener(null);
            client.disconnect();
            client = null;
        }
        surfaceToDisplay = null;
        rcProtocolListener = null;
        decodeConfigListener = null;
        osdInfoListener = null;
        AppExecutors executors = AppExecutors.getInstance();
        ExecutorService ioExecutor = (ExecutorService) executors.ioExecutor;
        if (ioExecutor != null) {
            // shutdownNow interrupts running tasks and drops queued ones, such as a config load
            // still pending from SettingsConfig.initConfig; the executor fields are then nulled.
            ioExecutor.shutdownNow();
        }
        executors.ioExecutor = null;
        ExecutorService backgroundExecutor = (ExecutorService) executors.backgroundExecutor;
        if (backgroundExecutor != null) {
            backgroundExecutor.shutdownNow();
        }
        executors.backgroundExecutor = null;
        AppExecutors.instance = null;
        AppExecutors.instance = null;
    }

    /**
     * Must run before checkConnectWithIntent for the wireless fallback to build a client. The
     * builder is created once and its stream URLs are overwritten on each call, while the control
     * address is fixed.
     */
    public void setWirelessUrl(String firstUrl, String secondUrl) {
        if (mBuilder == null) {
            mBuilder = new ChoiceBinding(21);
        }
        mBuilder.rcUrl = "192.168.144.12:5864";
        mBuilder.rtspUrl = firstUrl;
        mBuilder.secondRtspUrl = secondUrl;
    }

    /**
     * code 1 targets the first stream (firstClient), 2 the second; other codes change no client but
     * still re-wire decode listeners. With old true the replaced client's surface is reused;
     * otherwise the new client gets no surface.
     */
    public void updateVideoUrl(
            int code, String url, boolean old) {
        if (client instanceof DoubleConnectionClient) {
            DoubleConnectionClient doubleClient = (DoubleConnectionClient) client;
            Reference contextRef = doubleClient.contextRef;
            SparseArray cameraListeners = doubleClient.cameraManagers;
            // Code 1 is handled in the else branch below and code 2 here; any other code skips
            // both and only re-wires the decode listeners at the end.
            if (code != 1) {
                if (code == 2) {
                    Logcat.d("DoubleConnectionClient",
                            LogHelper.concat("url: ", url, ", secondClient: ")
                                    .append(doubleClient.secondClient).toString());
                    BaseClient secondClient;
                    // Example: an empty url with a running second client releases it; an empty url
                    // with no second client falls to the else branch, where neither case matches
                    // and nothing changes.
                    if (TextUtils.isEmpty(url) && (secondClient = doubleClient.secondClient) != null) {
                        // an empty url stops the second stream
                        secondClient.release();
                        doubleClient.secondClient = null;
                    } else {
                        boolean empty = TextUtils.isEmpty(url);
                        DoubleConnectionListener secondListener = doubleClient.secondListener;
                        BaseClient oldClient;
                        CameraListener cameraListener;
                        // Example: a non-TCP url with old true reads the running client's surface,
                        // releases that client, builds an RtspClient and hands it the saved
                        // surface; the surface must be read before release because the old client
                        // is dropped right after.
                        if (!empty && (oldClient = doubleClient.secondClient) != null) {
                            // replace the running stream, optionally reusing its surface
                            Surface surface;
                            if (old) {
                                surface = oldClient.getSurface();
                            } else {
                                surface = null;
                            }
                            Logcat.d("DoubleConnectionClient", "updateVideoUrlTwo, surface: " + surface);
                            doubleClient.secondClient.release();
                            doubleClient.secondClient = null;
                            // UrlUtils.isTcpUrl picks the transport; a TcpClient also gets the
                            // DoubleConnectionClient as its callback, which an RtspClient never
                            // does here.
                            if (UrlUtils.isTcpUrl(url)) {
                                TcpClient tcpClient =
                                        new TcpClient((Context) contextRef.get(), url, secondListener);
                                doubleClient.secondClient = tcpClient;
                                tcpClient.callback = doubleClient;
                            } else {
                                doubleClient.secondClient =
                                        new RtspClient((Context) contextRef.get(), url, secondListener);
                            }
                            Logcat.d("DoubleConnectionClient", "updateVideoUrlTwo, surface: " + surface);
                            if (surface != null) {
                                doubleClient.secondClient.onSurfaceCreate(surface);
                            }
                            // While the DoubleConnectionClient is paused, the new client has
                            // onAuthenticated called at once.
                            if (doubleClient.paused) {
                                doubleClient.secondClient.onAuthenticated();
                            }
                            // The stored secondary frame listener and the camera listener under
                            // key 2 are reattached, so the replacement has the same callbacks as
                            // the client it replaced.
                            FrameListener frameListener = doubleClient.secondaryFrameListener;
                            if (frameListener != null) {
                                doubleClient.secondClient.setFrameListener(frameListener);
                            }
                            cameraListener = (CameraListener) cameraListeners.get(2);
                            if (cameraListener != null) {
                                doubleClient.secondClient.setCameraListener(cameraListener);
                            }
                        } else if (!TextUtils.isEmpty(url) && doubleClient.secondClient == null) {
                            if (UrlUtils.isTcpUrl(url)) {
                                TcpClient tcpClient =
                                        new TcpClient((Context) contextRef.get(), url, secondListener);
                                doubleClient.secondClient = tcpClient;
                                tcpClient.callback = doubleClient;
                            } else {
                                doubleClient.secondClient =
                                        new RtspClient((Context) contextRef.get(), url, secondListener);
                            }
                            Surface secondSurface = doubleClient.localSurface;
                            if (secondSurface != null) {
                                doubleClient.secondClient.onSurfaceCreate(secondSurface);
                            }
                            if (doubleClient.paused) {
                                doubleClient.secondClient.onAuthenticated();
                            }
                            FrameListener frameListener = doubleClient.secondaryFrameListener;
                            if (frameListener != null) {
                                doubleClient.secondClient.setFrameListener(frameListener);
                            }
                            cameraListener = (CameraListener) cameraListeners.get(2);
                            if (cameraListener != null) {
                                doubleClient.secondClient.setCameraListener(cameraListener);
                            }
                        }
                    }
                }
            } else {
                Logcat.d("DoubleConnectionClient",
                        LogHelper.concat("url: ", url, ", mRtspClient: ")
                                .append(doubleClient.firstClient).toString());
                BaseClient rtspClient;
                // Same rules as the second stream, using firstListener, pendingSurface and camera
                // listener key 1.
                if (TextUtils.isEmpty(url) && (rtspClient = doubleClient.firstClient) != null) {
                    // an empty url stops the first stream
                    rtspClient.release();
                    doubleClient.firstClient = null;
                } else {
                    boolean empty = TextUtils.isEmpty(url);
                    DoubleConnectionListener firstListener = doubleClient.firstListener;
                    BaseClient oldClient;
                    CameraListener cameraListener;
                    if (!empty && (oldClient = doubleClient.firstClient) != null) {
                        // replace the running stream, optionally reusing its surface
                        Surface surface;
                        if (old) {
                            surface = oldClient.getSurface();
                        } else {
                            surface = null;
                        }
                        Logcat.d("DoubleConnectionClient", "updateVideoUrlOne, surface: " + surface);
                        doubleClient.firstClient.release();
                        doubleClient.firstClient = null;
                        if (UrlUtils.isTcpUrl(url)) {
                            TcpClient tcpClient =
                                    new TcpClient((Context) contextRef.get(), url, firstListener);
                            doubleClient.firstClient = tcpClient;
                            tcpClient.callback = doubleClient;
                        } else {
                            doubleClient.firstClient =
                                    new RtspClient((Context) contextRef.get(), url, firstListener);
                        }
                        Logcat.d("DoubleConnectionClient", "updateVideoUrlOne, surface: " + surface);
                        if (surface != null) {
                            doubleClient.firstClient.onSurfaceCreate(surface);
                        }
                        if (doubleClient.paused) {
                            doubleClient.firstClient.onAuthenticated();
                        }
                        FrameListener frameListener = doubleClient.primaryFrameListener;
                        if (frameListener != null) {
                            doubleClient.firstClient.setFrameListener(frameListener);
                        }
                        cameraListener = (CameraListener) cameraListeners.get(1);
                        if (cameraListener != null) {
                            doubleClient.firstClient.setCameraListener(cameraListener);
                        }
                    } else if (!TextUtils.isEmpty(url) && doubleClient.firstClient == null) {
                        if (UrlUtils.isTcpUrl(url)) {
                            TcpClient tcpClient =
                                    new TcpClient((Context) contextRef.get(), url, firstListener);
                            doubleClient.firstClient = tcpClient;
                            tcpClient.callback = doubleClient;
                        } else {
                            doubleClient.firstClient =
                                    new RtspClient((Context) contextRef.get(), url, firstListener);
                        }
                        // The first stream takes its surface from pendingSurface where the second
                        // takes localSurface.
                        Surface firstSurface = doubleClient.pendingSurface;
                        if (firstSurface != null) {
                            doubleClient.firstClient.onSurfaceCreate(firstSurface);
                        }
                        if (doubleClient.paused) {
                            doubleClient.firstClient.onAuthenticated();
                        }
                        FrameListener frameListener = doubleClient.primaryFrameListener;
                        if (frameListener != null) {
                            doubleClient.firstClient.setFrameListener(frameListener);
                        }
                        cameraListener = (CameraListener) cameraListeners.get(1);
                        if (cameraListener != null) {
                            doubleClient.firstClient.setCameraListener(cameraListener);
                        }
                    }
                }
            }
            // hand the decode config listeners to the current stream clients
            BaseClient firstClient = doubleClient.firstClient;
            // Runs for every code, so even an unchanged client gets its forwarder again. With a
            // parser the forwarder goes to the parser; otherwise it is stored in the client's
            // decodeConfigListener field.
            if (firstClient != null) {
                ClientHelper firstForwarder = doubleClient.firstConfigListener;
                StreamParser parser = firstClient.parser;
                if (parser != null) {
                    parser.setDecodeConfigListener(firstForwarder);
                } else {
                    firstClient.decodeConfigListener = firstForwarder;
                }
            }
            BaseClient secondClient = doubleClient.secondClient;
            if (secondClient != null) {
                ClientHelper secondForwarder = doubleClient.secondConfigListener;
                StreamParser parser = secondClient.parser;
                if (parser != null) {
                    parser.setDecodeConfigListener(secondForwarder);
                } else {
                    secondClient.decodeConfigListener = secondForwarder;
                }
            }
        }
    }

    /**
     * Double-checked creation under the class lock; the application context is stored rather than
     * the caller's, and later calls ignore their context argument.
     */
    public static ConnectionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * With no client a new empty list is returned.
     */
    public List<ConnAttribute> getConnectionAttrs() {
        if (client != null) {
            return client.getAttributes();
        } else {
            return new ArrayList<>();
        }
    }

    public String getSDKVersion() {
        return "2.5.16";
    }

    /**
     * Reports true when no client exists.
     */
    public boolean isSurfaceAvailable() {
        if (client != null) {
            return client.isSurfaceAvailable();
        }
        return true;
    }

    /**
     * The second surface is cached only when no client exists; with a client it is passed on and
     * not cached.
     */
    public void notifySecondSurfaceCreate(Surface surface) {
        Logcat.d("ConnectionManager", "notifySecondSurfaceCreate, surface: "
                + surface);
        if (client != null) {
            client.onSurfaceUpdate(surface);
        } else {
            Logcat.d("ConnectionManager", "device not connected yet, cache surface");
            secondSurfaceToDisplay = surface;
        }
    }

    /**
     * The client is told through onSurfaceChanged, and the cache is cleared whether or not a
     * client exists.
     */
    public void notifySecondSurfaceDestroy(Surface surface) {
        Logcat.d("ConnectionManager", "notifySecondSurfaceDestroy, surface: " + surface);
        if (client != null) {
            client.onSurfaceChanged(surface);
        }
        secondSurfaceToDisplay = null;
    }

    /**
     * The display surface is cached only while no client exists; checkConnectWithIntent and the
     * connect methods pass the cache to the next client they build.
     */
    public void notifySurfaceCreate(Surface surface) {
        Logcat.d("ConnectionManager", "notifySurfaceCreate, surface: " + surface);
        if (client != null) {
            client.onSurfaceCreate(surface);
        } else {
            Logcat.d("ConnectionManager",
                    "device not connected yet, cache surface");
            surfaceToDisplay = surface;
        }
    }

    /**
     * Clears the cache in all cases, so a later client is not handed a destroyed surface.
     */
    public void notifySurfaceDestroy(Surface surface) {
        Logcat.d("ConnectionManager", "notifySurfaceDestroy, surface: " + surface);
        if (client != null) {
            client.onSurfaceDestroy(surface);
        }
        surfaceToDisplay = null;
    }

    /**
     * The listener receives onConnected with 0 for a USB device and 1 for an accessory.
     */
    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    /**
     * The set listener methods always keep the listener for reapplyListeners on a later client;
     * with a client the listener also goes straight to it.
     */
    public void setDecodeConfigListener(IDecodeConfigListener listener) {
        this.decodeConfigListener = listener;
        if (client != null) {
            client.setDecodeConfigListener(listener);
        } else {
            this.decodeConfigListener = listener;
        }
    }

    /**
     * Like the other setters, frame listeners are always stored, so they survive a client
     * switch.
     */
    public void setFrameListeners(FrameListener listener1, FrameListener listener2) {
        this.firstFrameListener = listener1;
        this.secondFrameListener = listener2;
        if (client != null) {
            if (firstFrameListener != null) {
                if (client instanceof DoubleConnectionClient) {
                    ((DoubleConnectionClient) client).setFrameListener(1, firstFrameListener);
                } else {
                    client.setFrameListener(firstFrameListener);
                }
            }
            // The second listener has a slot only on a wireless client; other clients do not get
            // it here, but it stays stored for a later wireless client.
            if (secondFrameListener != null && client instanceof DoubleConnectionClient) {
                ((DoubleConnectionClient) client).setFrameListener(2, secondFrameListener);
            }
        }
    }

    public void setOsdInfoListener(IOSDInfoListener listener) {
        this.osdInfoListener = listener;
        if (client != null) {
            client.setOsdInfoListener(listener);
        } else {
            this.osdInfoListener = listener;
        }
    }

    /**
     * Attaches straight away when a client exists; release clears this field.
     */
    public void setRCProtocolListener(IRCProtocolListener listener) {
        this.rcProtocolListener = listener;
        if (client != null) {
            client.setProtocolListener(listener);
        } else {
            this.rcProtocolListener = listener;
        }
    }
}
