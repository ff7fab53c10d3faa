/*
 * Base class for a streaming client: it parses a server URL into credentials, host, port and a
 * short name, connects a TCP socket, and hands the socket's streams to a subclass through
 * onServerConnected. State is shared through public fields. The parser, session wrapper, port and
 * socket are created on connect and torn down by release and closeStreams. The cached surface and
 * frame listener outlive a connection so the subclass can reapply them to the next parser. A
 * WeakHandler carries the delayed messages 101 and 200, and close or a broken connection notifies
 * the ConnectionListener with code 2.
 */
package app.stream;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.selrevio.imagetransmission.connection.ConnectionListener;
import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.contract.parser.StreamParser;
import com.selrevio.imagetransmission.log.Logcat;

import app.adapter.ConnectTask;
import app.adapter.RtspAddress;
import app.calibration.WeakHandler;
import app.connect.ConnAttribute;
import app.core.ClientHelper;
import app.core3.WirelessPort;
import app.camera.CameraListener;
import app.listener.StreamListener;
import app.rc.protocol.BaseWrapper;
import common.AppExecutors;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseClient implements ConnectionBrokenListener, StreamListener {
    public final RtspAddress address;
    public com.selrevio.imagetransmission.decoder.DecodeRunnable decoder;
    public DoubleConnectionClient callback;
    /**
     * Holds the surface while no parser exists, or the surface saved from the parser when the
     * connection breaks, so the parser built on the next connect can be given it.
     */
    public Surface cachedSurface;
    public ClientHelper decodeConfigListener;
    public FrameListener frameListener;
    /**
     * The socket's own streams, set by connectServer and cleared by closeStreams; RtspClient wraps
     * these same two streams in a WirelessPort, which release closes separately.
     */
    public InputStream inputStream;
    public final ConnectionListener listener;
    public OutputStream outputStream;
    public WeakHandler handler;
    public StreamParser parser;
    public BaseWrapper rtspSession;
    public ConnAttribute statistics;
    public Socket socket;
    public WirelessPort streams;
    /**
     * Held weakly so the client does not keep the Context alive; get() may return null once it is
     * collected.
     */
    public final WeakReference contextRef;
    public final ExecutorService executor;
    /**
     * Written by connectServer, close and onConnectionBroken, which may run on different threads;
     * volatile makes the latest value visible to readers on other threads.
     */
    public volatile boolean connected = false;
    public int state = -1;

    /**
     * Both patterns run on the raw serverAddress, while url ends up with only the user:pwd@ part
     * removed.
     */
    public BaseClient(Context context, String serverAddress, ConnectionListener listener) {
        this.contextRef = new WeakReference(context);
        RtspAddress ad = new RtspAddress();
        Logcat.d("Address", "url: " + serverAddress);
        ad.url = serverAddress;
        // Matches a '//user:pwd@' run; for '//u:p@' the split gives username u and password p, and
        // 'u:p@' is then cut out of url.
        Matcher matcher = Pattern.compile("(//\\S+:\\S+@)+").matcher(serverAddress);
        if (matcher.find()) {
            String userAndPwd = matcher.group();
            if (!TextUtils.isEmpty(userAndPwd)) {
                String[] arr = userAndPwd.replace("//", "").replace("@", "").split(":");
                if (arr.length > 1) {
                    ad.username = arr[0].trim();
                    ad.password = arr[1].trim();
                    ad.url = ((String) ad.url).replace((String) ad.username + ":" + ((String) ad.password) + "@", "");
                } else {
                    Logcat.w("Address", "invalid user and pwd: " + Arrays.toString(arr));
                }
            }
        }
        // Matches dotted digits with an optional ':port' suffix; splitting on ':' gives host and
        // port, and the port falls back to 554 when there is no colon.
        matcher = Pattern.compile("(\\d+\\.)+\\d+:*\\d+").matcher(serverAddress);
        if (matcher.find()) {
            String address = matcher.group();
            Logcat.d("Address", "address: " + address);
            if (!TextUtils.isEmpty(address)) {
                String[] addrArr = address.split(":");
                if (addrArr.length > 0) {
                    ad.host = addrArr[0];
                }
                ad.port = addrArr.length > 1 ? Integer.parseInt(addrArr[1]) : 554;
            }
        } else {
            Logcat.e("Address", "server address not found");
        }
        // fileName is the last two dot-separated parts of the host, so a host ending in '.20.7'
        // gives '20.7'; getStatistics uses it as the statistics name.
        if (((String) ad.host) != null) {
            String[] hostArr = ((String) ad.host).split("\\.");
            int index = hostArr.length;
            ad.fileName = hostArr[index - 2] + "." + hostArr[index - 1];
            Logcat.d("Address", "mFileName: " + ((String) ad.fileName));
        }
        this.address = ad;
        this.executor = (ExecutorService) AppExecutors.getInstance().executor;
        this.listener = listener;
        this.handler = new WeakHandler(new WeakReference(this), 5);
        Logcat.d("WirelessClient", "mAddress: " + this.address, new Exception("WirelessClient"));
        // With no url nothing is scheduled, and with a url but no host found the client also stays
        // unconnected, since only a non-empty host queues the connect task.
        if (TextUtils.isEmpty((String) this.address.url)) {
            return;
        }
        if (!TextUtils.isEmpty((String) this.address.host)) {
            this.executor.execute(new ConnectTask(28, this));
        }
    }

    /**
     * Blocks until the socket connects or 5000 ms pass, using the host mapped through the app
     * config's linkHost. It stores the streams, marks the client connected, notifies the listener,
     * and then passes the streams to the subclass. Any IOException, including one thrown from
     * onServerConnected, marks the client disconnected and queues message 101 one second later.
     * Removing it first keeps at most one pending.
     */
    public static void connectServer(BaseClient client, String host, int port) {
        Logcat.d("WirelessClient", "connectServer, host: " + host + ", port: " + port);
        try {
            client.socket = new Socket();
            client.socket.connect(new InetSocketAddress(com.galbedex.rcsdk.codec.AppConfig.instance.linkHost(host), port), 5000);
            client.inputStream = client.socket.getInputStream();
            client.outputStream = client.socket.getOutputStream();
            client.connected = true;
            Logcat.d("WirelessClient", "mConnectionListener: " + client.listener + "\uff0c socket receiver buffer size: " + client.socket.getReceiveBufferSize());
            if (client.listener != null) {
                client.listener.onConnected(2);
            }
            client.onServerConnected(client.inputStream, client.outputStream);
        } catch (IOException e) {
            Logcat.d("WirelessClient", client.address + " connectServer failed!", e);
            client.connected = false;
            if (client.handler != null) {
                client.handler.removeMessages(101);
                client.handler.sendEmptyMessageDelayed(101, 1000);
            }
            if (client.listener != null) {
                client.listener.onDisconnected(2);
            }
        }
    }

    /**
     * Builds the ConnAttribute lazily and refreshes it on every call. The session's lastRecvTime
     * is copied into byteCount and then zeroed, so a second call with nothing new in between
     * reports 0. Without a parser, loss, seq and frame size read 0. The same object comes back
     * each time until close sets it to null.
     */
    public final ConnAttribute getStatistics() {
        if (this.statistics == null) {
            this.statistics = new ConnAttribute(2);
            this.statistics.name = (String) this.address.fileName;
        }
        long byteCount = 0;
        if (this.rtspSession != null) {
            byteCount = this.rtspSession.lastRecvTime;
            this.rtspSession.lastRecvTime = 0;
        }
        this.statistics.byteCount = byteCount;
        this.statistics.lossCount = this.parser != null ? this.parser.getLossCount() : 0L;
        this.statistics.seq = this.parser != null ? this.parser.getSeq() : 0;
        this.statistics.frameSize = this.parser != null ? this.parser.getFrameSize() : 0;
        return this.statistics;
    }

    /**
     * Order matters: release tears down the parser and session first (in RtspClient it sends PAUSE
     * and TEARDOWN over the still-open streams), and only then does closeStreams close the socket.
     * Nulling the handler turns postDelayed into a no-op afterwards; scheduleOperation builds a
     * new one if it is called later.
     */
    public void close() {
        release();
        closeStreams();
        com.selrevio.imagetransmission.decoder.DecodeRunnable decoder = this.decoder;
        if (decoder != null) {
            // Clearing the running flag is the only signal the decoder gets here; the reference is
            // then dropped.
            decoder.running = false;
            this.decoder = null;
        }
        if (this.listener != null) {
            this.listener.onDisconnected(2);
        }
        if (this.handler != null) {
            Logcat.d("WirelessClient", "has do reconnection message ? " + this.handler.hasMessages(101));
            this.handler.removeMessages(101);
        }
        this.handler = null;
        this.connected = false;
        this.statistics = null;
        this.decodeConfigListener = null;
        this.callback = null;
    }

    /**
     * Posts message 200 after the delay, replacing any pending one so only one is queued;
     * RtspClient.handleMessage turns 200 into sendOperation. A handler nulled by close is
     * recreated here.
     */
    public final void scheduleOperation(long delay) {
        if (this.handler == null) {
            this.handler = new WeakHandler(new WeakReference(this), 5);
            Logcat.w("WirelessClient", "handler is null");
        }
        this.handler.removeMessages(200);
        this.handler.sendEmptyMessageDelayed(200, delay);
    }

    /**
     * cachedSurface is cleared even when the parser held the surface, so a destroyed surface is
     * not handed to a later parser.
     */
    public final void onSurfaceDestroy(Surface surface) {
        Logcat.d("WirelessClient", "onSurfaceDestroy, surface: " + surface);
        StreamParser parser = this.parser;
        if (parser != null) {
            parser.onSurfaceDestroy(surface);
        }
        this.cachedSurface = null;
    }

    /**
     * Stores the listener so onServerConnected can give it to a parser created later, and forwards
     * it at once to a current parser.
     */
    public final void setFrameListener(FrameListener listener) {
        FrameListener frameListener;
        if (this.parser != null) {
            StreamParser parse = this.parser;
            frameListener = listener;
            parse.setFrameListener(frameListener);
        }
        frameListener = listener;
        this.frameListener = frameListener;
    }

    public final void postDelayed(Runnable r, long delay) {
        if (this.handler != null) {
            this.handler.postDelayed(r, delay);
        }
    }

    /**
     * RtspClient registers this client as the WirelessPort's wirelessConnectionListener. The
     * parser's surface is saved into cachedSurface before teardown so a parser built on reconnect
     * can draw to it. The streams are then closed and message 101 is queued one second later.
     */
    @Override
    public void onConnectionBroken() {
        Logcat.d("WirelessClient", "onConnectionBroken, mCachedSurface: " + this.cachedSurface);
        this.parser.clearSurface();
        if (this.cachedSurface == null) {
            this.cachedSurface = this.parser.getSurface();
            Logcat.d("WirelessClient", "onConnectionBroken, get surface from Rtsp parser: " + this.cachedSurface);
        }
        this.connected = false;
        if (this.listener != null) {
            this.listener.onDisconnected(2);
        }
        release();
        closeStreams();
        if (this.handler != null) {
            this.handler.removeMessages(101);
            this.handler.sendEmptyMessageDelayed(101, 1000);
        }
    }

    /**
     * Prefers the live parser's surface and falls back to the cached one between connections.
     */
    public final Surface getSurface() {
        Logcat.d("WirelessClient", "getSurface: parse:  " + this.parser);
        return this.parser != null ? this.parser.getSurface() : this.cachedSurface;
    }

    public final void onSurfaceCreate(Surface surface) {
        Logcat.d("WirelessClient", "onSurfaceCreate,surface: " + surface + ", mWirelessRCParser: " + this.parser + ", this: " + this);
        // Without a parser the surface is only cached; onServerConnected hands it to the new
        // parser.
        if (this.parser != null) {
            this.parser.onSurfaceCreate(surface);
        } else {
            this.cachedSurface = surface;
        }
    }

    public final String getUrl() {
        return this.address != null ? (String) this.address.url : null;
    }

    public abstract void handleMessage(Message message);

    public abstract void onAuthenticated();

    public abstract void onServerConnected(InputStream inputStream, OutputStream outputStream);

    /**
     * Closes the port's stream references and detaches its listener, then releases the parser and
     * session. The parser reference itself is kept, so getSurface and getStatistics still consult
     * it afterwards.
     */
    public void release() {
        WirelessPort streams = this.streams;
        if (streams != null) {
            Logcat.d("WirelessPort", "release");
            try {
                if (streams.inputStream != null) {
                    streams.inputStream.close();
                }
                if (streams.outputStream != null) {
                    streams.outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            streams.inputStream = null;
            streams.outputStream = null;
            streams.wirelessConnectionListener = null;
            this.streams = null;
        }
        if (this.parser != null) {
            this.parser.release();
        }
        if (this.rtspSession != null) {
            this.rtspSession.release();
            this.rtspSession = null;
        }
    }

    /**
     * Pending output is flushed before closing, and the socket is closed last; each field is set
     * to null right after its own close call returns.
     */
    public final void closeStreams() {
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
    }

    /**
     * No-op defaults for StreamListener, which subclasses may override.
     */
    @Override
    public void onStreamInfo(int what, int arg1, int arg2) {
    }

    @Override
    public void setCameraListener(CameraListener listener) {
    }
}
