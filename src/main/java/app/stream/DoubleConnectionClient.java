/*
 * Combines up to two video stream clients and one remote-control channel behind a single
 * ConnectManager. The constructor reads three URLs from the binding. A stream URL becomes a
 * TcpClient when ToastUtils.isTcpUrl accepts it and an RtspClient otherwise, and an rc URL in
 * host:port form becomes a DebugAdapter. Listeners reach a client's parser when one exists and a
 * pending field otherwise. Two DoubleConnectionListener instances with index 0 and 1 keep
 * firstConnected and secondConnected up to date. disconnect closes every client and drops the
 * listeners.
 */
package app.stream;

import app.block.ChoiceBinding;
import app.bridge.DispatchHolder;
import app.calibration.WeakHandler;
import app.connect.ConnectManager;
import app.core.ClientHelper;

import osd.StatusResponse;

import task.ConfigLoadTask;

import device.ModelList;

import app.util.ToastUtils;

import app.camera.CameraListener;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;

import com.selrevio.imagetransmission.camera.SYSDKCameraManager;
import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.contract.protocol.IRCProtocolListener;
import com.selrevio.imagetransmission.contract.protocol.osd.IOSDInfoListener;
import com.selrevio.imagetransmission.decoder.IDecodeConfigListener;
import com.selrevio.imagetransmission.log.Logcat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DoubleConnectionClient
        implements ConnectManager {

    /**
     * Outer listener that DoubleConnectionListener notifies once for the pair of stream clients
     * rather than once per client.
     */
    public final DispatchHolder outListener;
    /**
     * Held weakly so this object does not keep the context alive; get() may return null once the
     * context is collected.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Surface from onSurfaceCreate, kept only while there is no first client; onSurfaceDestroy
     * clears it.
     */
    public Surface pendingSurface;
    /**
     * Surface from onSurfaceUpdate, kept only while there is no second client; onSurfaceChanged
     * clears it.
     */
    public Surface localSurface;
    public BaseClient firstClient;
    public BaseClient secondClient;
    public DebugAdapter rcClient;
    public final WeakHandler handler;
    public ClientHelper firstConfigListener;
    public ClientHelper secondConfigListener;
    public IDecodeConfigListener decodeConfigListener;
    public final com.selrevio.imagetransmission.decoder.DecodeFormat[] decoders;
    public final DoubleConnectionListener firstListener;
    public final DoubleConnectionListener secondListener;
    public IOSDInfoListener osdInfoListener;
    public FrameListener primaryFrameListener;
    public FrameListener secondaryFrameListener;

    /**
     * Camera managers keyed by the type given to setCameraManager: 1 for the first client, 2 for
     * the second.
     */
    public final SparseArray<SYSDKCameraManager> cameraManagers;
    /**
     * Written by the two DoubleConnectionListener instances; each flag decides whether the other
     * client's connection changes reach outListener.
     */
    public boolean firstConnected;
    public boolean secondConnected;
    /**
     * Set by pauseClients and cleared by disconnect.
     */
    public boolean paused;

    /**
     * Builds clients from the binding's three URLs in order: first stream, then second stream,
     * then remote control. An empty or null URL skips its client.
     */
    public DoubleConnectionClient(
            Context context,
            ChoiceBinding binding,
            DispatchHolder listener
    ) {
        decoders = new com.selrevio.imagetransmission.decoder.DecodeFormat[2];
        firstConnected = false;
        secondConnected = false;
        paused = false;
        firstListener = new DoubleConnectionListener(this, 0);
        secondListener = new DoubleConnectionListener(this, 1);
        cameraManagers = new SparseArray<>(2);

        contextRef = new WeakReference<>(context);
        outListener = listener;

        // The handler sees this object only through a weak reference, so queued messages do not
        // keep it alive.
        handler = new WeakHandler(
                new WeakReference<>(this),
                7
        );

        // Index 0 serves the first stream and index 1 the second.
        firstConfigListener = new ClientHelper(0, new WeakReference<>(this));
        secondConfigListener = new ClientHelper(1, new WeakReference<>(this));

        String rtspUrl = (String) binding.rtspUrl;
        String secondRtspUrl = (String) binding.secondRtspUrl;
        String rcUrl = (String) binding.rcUrl;

        if(!TextUtils.isEmpty(rtspUrl)) {
            // A URL that ToastUtils.isTcpUrl accepts gets a TcpClient with this object as its
            // callback; any other URL gets an RtspClient.
            if(ToastUtils.isTcpUrl(rtspUrl)) {
                firstClient = new TcpClient(
                        contextRef.get(),
                        rtspUrl,
                        firstListener
                );
                ((TcpClient) firstClient).callback = this;
            } else {
                firstClient = new RtspClient(
                        contextRef.get(),
                        rtspUrl,
                        firstListener
                );
            }

            // Configure first client listeners
            com.selrevio.imagetransmission.contract.parser.StreamParser configListener = firstClient.parser;

            // The decode config listener goes to the client's parser when one already exists,
            // otherwise into the client's own field.
            if(configListener != null) {
                configListener.setDecodeConfigListener(firstConfigListener);
            } else {
                firstClient.decodeConfigListener = firstConfigListener;
            }

            if(cameraManagers.get(1) != null) {
                firstClient.setCameraListener(
                        (CameraListener) cameraManagers.get(1)
                );
            }

            if(primaryFrameListener != null) {
                firstClient.setFrameListener(primaryFrameListener);
            }

            // Removing first keeps at most one message 100 queued. Each stream setup restarts its
            // 5000 ms delay, and pauseClients cancels it.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 5000L);
        }

        if(!TextUtils.isEmpty(secondRtspUrl)) {

            // When both stream URLs are set, the second client is not built here. When only the
            // second is set, it is built inline with the same TCP/RTSP choice as the first.
            if(!TextUtils.isEmpty(rtspUrl)) {
                // The second URL is handed over 100 ms later
                handler.postDelayed(new ConfigLoadTask(this,
                        21, secondRtspUrl), 100L);
            } else {

                if (ToastUtils.isTcpUrl(secondRtspUrl)) {

                    secondClient = new TcpClient(
                            contextRef.get(),
                            secondRtspUrl,
                            secondListener
                    );
                    ((TcpClient) secondClient).callback = this;
                } else {
                    secondClient = new RtspClient(
                            contextRef.get(),
                            secondRtspUrl,
                            secondListener
                    );
                }

                // Configure second client listeners
                com.selrevio.imagetransmission.contract.parser.StreamParser configListener = secondClient.parser;

                if (configListener != null) {
                    configListener.setDecodeConfigListener(secondConfigListener);
                } else {
                    secondClient.decodeConfigListener = secondConfigListener;
                }

                if (localSurface != null) {
                    secondClient.onSurfaceCreate(localSurface);
                }

                // Lets a client built after pauseClients receive the same onAuthenticated call the
                // existing clients got.
                if (paused) {
                    secondClient.onAuthenticated();
                }

                if (secondaryFrameListener != null) {
                    secondClient.setFrameListener(secondaryFrameListener);
                }

                CameraListener cameraListener =
                        (CameraListener)cameraManagers.get(1);

                CameraListener secondaryCameraListener =
                        (CameraListener)cameraManagers.get(2);

                // Slot 1 takes precedence; slot 2 is used only when slot 1 is empty.
                if (cameraListener != null) {
                    secondClient.setCameraListener(cameraListener);
                } else if (secondaryCameraListener != null) {
                    secondClient.setCameraListener(secondaryCameraListener);
                }
            }

            // The 5000 ms delay restarts here whether the second client was built inline or posted
            // for later.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 5000L);
        }

        if(!TextUtils.isEmpty(rcUrl)) {
            Context activity = contextRef.get();

            if(!TextUtils.isEmpty(rcUrl)) {

                // "host:5000" splits into host "host" and port 5000. Parts after the second are
                // ignored, and a non-numeric port makes Integer.parseInt throw
                // NumberFormatException out of the constructor.
                String[] urlParts = rcUrl.split(":");

                // A URL without a colon gives fewer than two parts, so only an error is logged and
                // rcClient stays null.
                if(urlParts.length >= 2) {
                    String host = urlParts[0];
                    int port = Integer.parseInt(urlParts[1]);

                    rcClient = new DebugAdapter(activity, port, host);

                    String model = Build.MODEL;
                    Logcat.d("Model", "model: " + model +
                            ", list: " + ModelList.models);

                    // On device models listed in ModelList.models the stream clients are paused at
                    // once and this object is not registered for frames. On other models it
                    // becomes the parser's frame callback, or the pending connect manager when
                    // there is no parser yet.
                    if(ModelList.models.contains(model)) {
                        pauseClients();
                    } else {
                        com.selrevio.imagetransmission.contract.parser.RcParamParser paramParser = rcClient.parser;
                        if(paramParser != null) {
                            paramParser.frameCallback = this;
                        } else {
                            rcClient.pendingConnectManager = this;
                        }
                    }

                    // Routing matches setOsdInfoListener: the parser's osdWorker if set, else the
                    // parser, else the rc client's pending field.
                    if(osdInfoListener != null) {
                        com.selrevio.imagetransmission.contract.parser.RcParamParser parser = rcClient.parser;
                        if(parser != null) {
                            StatusResponse streamInfo = parser.osdWorker;
                            if (streamInfo == null) {
                                parser.osdListener = osdInfoListener;
                            } else {
                                streamInfo.osdListener = osdInfoListener;
                            }
                        } else {
                            rcClient.pendingOsdListener = osdInfoListener;
                        }
                    }
                } else {
                    Logcat.e("DoubleConnectionClient", "invalid " +
                            "rc url: " + rcUrl);
                }
            }
        }

        Logcat.d("DoubleConnectionClient", "rtspUrl: " + rtspUrl +
                ", secondRtspUrl: " + secondRtspUrl +
                ", mRtspClient: " + firstClient +
                ", mSecondRtspClient: " + secondClient +
                ", rcurl: " + rcUrl);
    }

    @Override
    public final void connect(Parcelable parcelable) {
    }

    @Override
    public final boolean isSurfaceAvailable() {

        // A client counts as unavailable only when it has a parser that reports no surface; a
        // missing client or parser counts as available. Because of the OR, the result is false
        // only when both clients exist with parsers and both report false.
        boolean firstAvailable = true;
        if(firstClient != null) {

            BaseClient client = firstClient;

            if(client.parser != null ?
                    !client.parser.isSurfaceAvailable()
                    : false) {
                firstAvailable = false;
            }
        }

        boolean secondAvailable = true;
        if(secondClient != null) {

            BaseClient client = secondClient;

            if(client.parser != null ?
                    !client.parser.isSurfaceAvailable(): false) {
                secondAvailable = false;
            }
        }

        return firstAvailable | secondAvailable;
    }

    @Override
    public final Object getConnection() {
        return null;
    }

    @Override
    public final void setProtocolListener(IRCProtocolListener listener) {

        // Without an rc client the listener is dropped.
        if(rcClient != null) {
            com.selrevio.imagetransmission.contract.parser.RcParamParser parser = rcClient.parser;
            if(parser != null) {
                parser.protocolListener = listener;
            } else {
                rcClient.pendingProtocolListener = listener;
            }
        }
    }

    @Override
    public final void setOsdInfoListener(IOSDInfoListener listener) {

        // Without an rc client the listener is kept in osdInfoListener instead.
        if(rcClient != null) {
            com.selrevio.imagetransmission.contract.parser.RcParamParser parser = rcClient.parser;
            if(parser != null) {
                StatusResponse streamInfo = parser.osdWorker;
                if(streamInfo == null) {
                    parser.osdListener = listener;
                } else {
                    streamInfo.osdListener = listener;
                }
            } else {
                rcClient.pendingOsdListener = listener;
            }
        } else {
            osdInfoListener = listener;
        }
    }

    @Override
    public final void setDecodeConfigListener(IDecodeConfigListener listener) {
        decodeConfigListener = listener;
    }

    @Override
    public final ArrayList getAttributes() {
        // The first client's statistics come before the second's, and the list is empty when
        // neither client exists.
        ArrayList attributes = new ArrayList<>();

        if(firstClient != null) {
            attributes.add(firstClient.getStatistics());
        }

        if(secondClient != null) {
            attributes.add(secondClient.getStatistics());
        }

        return attributes;
    }

    @Override
    public final Surface getSurface() {
        // Only the first client's surface is reported.
        return firstClient != null ? firstClient.getSurface(): null;
    }

    @Override
    public final void setFrameListener(FrameListener listener) {
    }

    @Override
    public final void onSurfaceCreate(Surface surface) {
        Logcat.d("DoubleConnectionClient", "onSurfaceCreate, " +
                "mRtspClient: " + firstClient);
        // onSurfaceCreate and onSurfaceDestroy drive the first client, while onSurfaceUpdate and
        // onSurfaceChanged drive the second.
        if(firstClient != null) {
            firstClient.onSurfaceCreate(surface);
        } else {
            pendingSurface = surface;
        }
    }

    @Override
    public final void onSurfaceUpdate(Surface surface) {
        if(secondClient != null) {
            // The second client receives this surface through its own onSurfaceCreate.
            secondClient.onSurfaceCreate(surface);
        } else {
            localSurface = surface;
        }
    }

    @Override
    public final void onSurfaceDestroy(Surface surface) {
        if(firstClient != null) {
            firstClient.onSurfaceDestroy(surface);
        }

        // Cleared even when the surface went to a client, so the field never outlives the
        // destroyed surface.
        pendingSurface = null;
    }

    @Override
    public final void onSurfaceChanged(Surface surface) {
        if(secondClient != null) {
            // The second client gives up the surface through its onSurfaceDestroy.
            secondClient.onSurfaceDestroy(surface);
        }

        localSurface = null;
    }

    @Override
    public final void disconnect() {

        BaseClient client;

        // Each stream client is closed and its field nulled, so a repeated disconnect skips it.
        client = firstClient;
        if(client != null) {
            client.close();
            firstClient = null;
        }

        client = secondClient;
        if(client != null) {
            client.close();
            secondClient = null;
        }

        if(rcClient != null) {
            com.selrevio.imagetransmission.contract.parser.RcParamParser parser = rcClient.parser;
            // Detached the same way setProtocolListener attached it: on the parser if one exists,
            // otherwise in the pending field.
            if(parser != null) {
                parser.protocolListener = null;
            } else {
                rcClient.pendingProtocolListener = null;
            }

            rcClient.stop();
            rcClient.release();

            Logcat.d("WirelessConnection", "has do reconnection" +
                    " message ? " + rcClient.handler
                    .hasMessages(100));
            // Any queued message 100 on the rc client's handler is removed before the handler
            // reference is dropped.
            rcClient.handler.removeMessages(100);
            rcClient.handler = null;

            if(rcClient.decoder != null) {
                // The decoder's running flag is cleared before its reference is dropped.
                rcClient.decoder.running = false;
                rcClient.decoder = null;
            }

            rcClient = null;
        }

        // The connection flags are not reset here; they change only through
        // DoubleConnectionListener callbacks.
        paused = false;
        firstConfigListener = null;
        secondConfigListener = null;
        decodeConfigListener = null;
    }

    @Override
    public final void onUsbAttached(Parcelable parcelable) {
    }

    public final void setFrameListener(int type, FrameListener frameListener) {
        // Type 2 targets the second client and type 1 the first. The listener is remembered only
        // when the matching client exists; any other type, or a missing client, is ignored.
        if(secondClient != null && type == 2) {
            secondClient.setFrameListener(frameListener);
            secondaryFrameListener = frameListener;
        } else if(firstClient != null && type == 1) {
            firstClient.setFrameListener(frameListener);
            primaryFrameListener = frameListener;
        }
    }

    public final void setCameraManager(int type, SYSDKCameraManager manager) {
        if(secondClient != null && type == 2) {
            secondClient.setCameraListener(manager);
        } else if(firstClient != null && type == 1) {
            firstClient.setCameraListener(manager);
        }

        // Stored under its type even when the matching client is missing or the type is neither 1
        // nor 2.
        cameraManagers.put(type, manager);
    }

    public final void pauseClients() {
        // Calls onAuthenticated on each existing stream client and cancels any queued message 100;
        // paused stays set until disconnect.
        paused = true;
        if(firstClient != null) {
            firstClient.onAuthenticated();
        }

        if(secondClient != null) {
            secondClient.onAuthenticated();
        }

        handler.removeMessages(100);
    }
}
