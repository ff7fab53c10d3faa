package app.stream;

import android.content.Context;

import app.calibration.WeakHandler;
import app.core3.WirelessPort;
import app.rc.protocol.RcProtocolWrapper;

import com.selrevio.imagetransmission.contract.parser.RcParamParser;
import com.selrevio.imagetransmission.contract.protocol.IRCProtocolListener;
import com.selrevio.imagetransmission.contract.protocol.osd.IOSDInfoListener;
import com.selrevio.imagetransmission.decoder.DecodeRunnable;
import com.selrevio.imagetransmission.log.Logcat;

import common.AppExecutors;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

import osd.StatusResponse;

/**
 * The wireless RC link of {@link DoubleConnectionClient}: a TCP connection to the RC's host:port
 * carrying the v2 RC protocol ({@link RcProtocolWrapper}) into an {@link RcParamParser}.
 * <p>
 * The connect loop is a {@link DecodeRunnable} of task type 2 ({@link #decoder}): it calls
 * {@link #dump} with {@link #debugInfo} (the host) and {@link #debugCount} (the port) once a second
 * until {@link #finished} (connected) is set. A broken link posts handler message 100, which runs
 * that loop again; message 101 asks the RC for its config (command 72).
 * <p>
 * Listeners set before the first connection are kept in the pending fields and handed to the
 * parser when it is built.
 */
public final class DebugAdapter implements ConnectionBrokenListener {

    public final WeakReference<Context> contextRef;
    /** The RC's host. */
    public final String debugInfo;
    /** The RC's TCP port. */
    public final int debugCount;
    public final ExecutorService executor;
    public WeakHandler handler;
    /** The connect loop (DecodeRunnable task type 2), reused by later reconnects. */
    public DecodeRunnable decoder;
    /** True while the socket is connected. */
    public volatile boolean finished;
    public Socket socket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public WirelessPort streams;
    public RcParamParser parser;
    public RcProtocolWrapper wrapper;
    public DoubleConnectionClient pendingConnectManager;
    public IOSDInfoListener pendingOsdListener;
    public IRCProtocolListener pendingProtocolListener;

    public DebugAdapter(Context context, int port, String host) {
        this.contextRef = new WeakReference<>(context);
        this.debugInfo = host;
        this.debugCount = port;
        this.finished = false;
        this.executor = (ExecutorService) AppExecutors.getInstance().executor;
        this.handler = new WeakHandler(new WeakReference(this), 6);
        Logcat.d("WirelessConnection", "host: " + host + ", port: " + port);
        // The connect blocks for up to 5 s per try, so the loop runs on the executor.
        this.decoder = new DecodeRunnable(2, this);
        this.executor.execute(this.decoder);
    }

    /**
     * One connect try. On success the streams, parser and wrapper are set up; on failure the
     * calling loop tries again a second later.
     */
    public static void dump(DebugAdapter adapter, String host, int port) {
        Logcat.d("WirelessConnection", "connectServer, host: " + host + ", port: " + port);
        try {
            adapter.socket = new Socket();
            adapter.socket.connect(new InetSocketAddress(com.galbedex.rcsdk.codec.AppConfig.instance.linkHost(host), port), 5000);
            adapter.inputStream = adapter.socket.getInputStream();
            adapter.outputStream = adapter.socket.getOutputStream();
            adapter.finished = true;
            adapter.onServerConnected(adapter.inputStream, adapter.outputStream);
        } catch (IOException e) {
            Logcat.d("WirelessConnection", host + ":" + port + " connectServer failed!", e);
            adapter.finished = false;
        }
    }

    public final void onServerConnected(InputStream in, OutputStream out) {
        // The parser outlives reconnects, so listeners set on it stay in place.
        if (this.parser == null) {
            RcParamParser rcParser = new RcParamParser(this.contextRef.get());
            if (this.pendingConnectManager != null) {
                rcParser.frameCallback = this.pendingConnectManager;
                this.pendingConnectManager = null;
            }
            if (this.pendingOsdListener != null) {
                rcParser.osdListener = this.pendingOsdListener;
                this.pendingOsdListener = null;
            }
            if (this.pendingProtocolListener != null) {
                rcParser.protocolListener = this.pendingProtocolListener;
                this.pendingProtocolListener = null;
            }
            this.parser = rcParser;
        }
        this.streams = new WirelessPort(in, out);
        this.streams.wirelessConnectionListener = this;
        // Version 1: v2 framing with a 500 ms heartbeat, as the AOA link of the same RC uses.
        this.wrapper = new RcProtocolWrapper(this.parser, this.streams, 1);
        Logcat.d("WirelessConnection", "onServerConnected, parser: " + this.parser + ", wrapper: " + this.wrapper);
        if (this.handler != null) {
            this.handler.sendEmptyMessage(101);
        }
    }

    @Override
    public void onConnectionBroken() {
        Logcat.d("WirelessConnection", "onConnectionBroken");
        this.finished = false;
        stop();
        release();
        if (this.handler != null) {
            this.handler.removeMessages(100);
            this.handler.sendEmptyMessageDelayed(100, 1000);
        }
    }

    /** Stops the protocol side: the wrapper's tasks, the port and the parser's OSD worker. */
    public final void stop() {
        if (this.wrapper != null) {
            this.wrapper.release();
            this.wrapper = null;
        }
        WirelessPort port = this.streams;
        if (port != null) {
            port.wirelessConnectionListener = null;
            port.inputStream = null;
            port.outputStream = null;
            this.streams = null;
        }
        RcParamParser rcParser = this.parser;
        if (rcParser != null && rcParser.osdWorker != null) {
            StatusResponse worker = rcParser.osdWorker;
            // A listener set on the worker alone goes back to the parser for the next worker.
            if (worker.osdListener != null) {
                rcParser.osdListener = worker.osdListener;
            }
            worker.stopped = true;
            if (worker.future != null) {
                worker.future.cancel(true);
            }
            rcParser.osdWorker = null;
        }
    }

    /** Closes the socket and its streams. */
    public final void release() {
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
            if (this.outputStream != null) {
                this.outputStream.flush();
                this.outputStream.close();
                this.outputStream = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.finished = false;
    }
}
