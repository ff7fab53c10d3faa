/*
 * Drives an RTSP session over the socket that BaseClient opens. On connect it builds an RtspParser
 * and an RtspWrapper session over a WirelessPort, and it sends OPTIONS repeatedly once
 * authenticated. DESCRIBE, SETUP, PLAY, PAUSE and TEARDOWN are built by their own methods. Every
 * request passes through sendRequest to the RtspWrapper. A 401 challenge yields a Digest
 * Authorization header, and the stored challenge lets each later request get a digest for its own
 * method and URI. onFailed chooses per method whether to resend, reauthenticate or switch
 * transport.
 */
package app.stream;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.selrevio.imagetransmission.connection.ConnectionListener;
import com.selrevio.imagetransmission.contract.parser.RtspParser;
import com.selrevio.imagetransmission.contract.parser.ScaledFrameListener;
import com.selrevio.imagetransmission.log.Logcat;

import app.callbacks.AuthRetryTask;
import app.core3.WirelessPort;
import app.rc.protocol.RtspWrapper;
import app.ui.adapter.DispatchAdapter;
import app.security.CryptoUtils;
import rtsp.RtspHeader;
import rtsp.RtspRequest;
import rtsp.RtspResponse;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RtspClient extends BaseClient {
    /**
     * Header value last built by createAuthorization; when null or empty, requests go out without
     * an Authorization header.
     */
    public String mAuthorization;
    /**
     * Gates the OPTIONS loop in sendOperation. onAuthenticated sets it and only close clears it,
     * so it survives a broken connection.
     */
    public boolean mAuthenticated = false;
    /**
     * onFailed resends PLAY or PAUSE only while this is non-null, and sendTeardown omits the
     * Session header when it is null.
     */
    public String mSessionId;
    /**
     * Track path relative to the base URL, set by sendSetup; while it is set, SETUP digests are
     * computed over trackUrl().
     */
    public String mTrackName;
    /**
     * Last response that carried WWW-Authenticate, reused by refreshAuthorization for later
     * requests.
     */
    private RtspResponse mAuthChallenge;
    /**
     * Starts as interleaved TCP and is used as the Transport header in sendSetup; onFailed toggles
     * it when DESCRIBE gets a 461.
     */
    public String mTransport = "RTP/AVP/TCP;unicast;interleaved=0-1";

    public RtspClient(Context context, String serverAddress, ConnectionListener listener) {
        super(context, serverAddress, listener);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 200) {
            sendOperation();
        }
    }

    @Override
    public final void onServerConnected(InputStream in, OutputStream out) {
        Logcat.d("WirelessClient", "onServerConnected, address: " + address);
        RtspParser rtspParser = new RtspParser((Context) contextRef.get());
        rtspParser.frameCallback = new ScaledFrameListener(rtspParser);
        this.parser = rtspParser;
        rtspParser.statusHolder = this;
        Logcat.d("RtspClient", "onServerConnected, mRtspParser initialized: " + this.parser + ", mCachedSurface: " + this.cachedSurface);
        if (this.cachedSurface != null) {
            this.parser.onSurfaceCreate(this.cachedSurface);
        }
        if (this.decodeConfigListener != null) {
            this.parser.setDecodeConfigListener(this.decodeConfigListener);
        }
        if (this.frameListener != null) {
            this.parser.setFrameListener(this.frameListener);
        }
        this.streams = new WirelessPort(in, out);
        this.streams.wirelessConnectionListener = this;
        RtspWrapper base = new RtspWrapper(rtspParser, this.streams);
        // A new session starts not playing, which onAuthenticated checks before scheduling
        // OPTIONS.
        base.playing = false;
        base.lastMethod = null;
        this.rtspSession = base;
        base.listener = this;
        sendOperation();
    }

    @Override
    public final void release() {
        String sessionId = this.mSessionId;
        RtspRequest request = new RtspRequest("PAUSE", getUrl());
        request.version = "RTSP/1.0";
        request.addHeader("Session", sessionId);
        sendRequest(request);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendTeardown();
        super.release();
    }

    @Override
    public final void onAuthenticated() {
        Logcat.d("WirelessClient", "onAuthenticated, mBaseWrapper: " + this.rtspSession, new Exception("onAuthenticated"));
        Logcat.d("RtspClient", "onAuthenticated", new Exception("onAuthenticated"));
        if (this.rtspSession != null) {
            this.mAuthenticated = true;
            if (!((RtspWrapper) this.rtspSession).playing) {
                scheduleOperation(2000);
                return;
            }
            return;
        }
        postDelayed(new AuthRetryTask(21, this), 2000);
    }

    /**
     * state is the response status code; a null response leaves mAuthorization unchanged in
     * createAuthorization.
     */
    public final void onFailed(int state, String method, RtspResponse response) {
        Logcat.d("RtspClient", "onFailed, code: " + state + ", method: " + method + ", response: " + response);
        // Retry policy by failed method: TEARDOWN is sent again; OPTIONS and SETUP lead to a new
        // OPTIONS; PLAY resends PLAY; DESCRIBE is resent after adjusting auth or
        // transport.
        switch (method) {
            case "TEARDOWN":
                sendTeardown();
                break;
            case "OPTIONS":
                // A 401 rebuilds the header from the challenge before the fall-through resends
                // OPTIONS; other codes resend it as it was.
                if (state == 401) {
                    createAuthorization(response, method);
                }
                // falls through: OPTIONS is sent again
            case "SETUP":
                sendOperation();
                break;
            case "PLAY": {
                String sessionId = this.mSessionId;
                if (sessionId != null) {
                    sendPlay(sessionId);
                }
                break;
            }
            case "PAUSE": {
                String sessionId = this.mSessionId;
                if (sessionId != null) {
                    RtspRequest request = new RtspRequest("PAUSE", getUrl());
                    request.version = "RTSP/1.0";
                    request.addHeader("Session", sessionId);
                    sendRequest(request);
                }
                break;
            }
            case "DESCRIBE":
                if (state == 401) {
                    // Resends only when no header existed before and one exists now, so a rejected
                    // digest does not loop: the first 401 with an empty mAuthorization resends
                    // DESCRIBE, and a second 401 does not.
                    boolean retry = TextUtils.isEmpty(this.mAuthorization);
                    createAuthorization(response, method);
                    if (retry && !TextUtils.isEmpty(this.mAuthorization)) {
                        sendDescribe();
                    }
                } else if (state == 461) {
                    if ("RTP/AVP/TCP;unicast;interleaved=0-1".equals(this.mTransport)) {
                        this.mTransport = "RTP/AVP/UDP;unicast;interleaved=0-1";
                        sendDescribe();
                    } else {
                        this.mTransport = "RTP/AVP/TCP;unicast;interleaved=0-1";
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request is dropped without notice when there is no RtspWrapper session, for example
     * before connect or after release.
     */
    public final void sendRequest(RtspRequest request) {
        Logcat.d("RtspClient", "sendRequest sendRequest: " + request);
        if (this.rtspSession instanceof RtspWrapper) {
            ((RtspWrapper) this.rtspSession).sendRequest(request);
        }
    }

    /**
     * Scans the headers for the first WWW-Authenticate, stores that response for
     * refreshAuthorization, and writes the result to mAuthorization. If no such header is present,
     * nothing changes.
     */
    public final void createAuthorization(RtspResponse response, String method) {
        if (response != null) {
            List headers = (LinkedList) ((DispatchAdapter) response.headers).target;
            Logcat.d("RtspClient", "list: " + headers);
            Iterator it = headers.iterator();
            while (it.hasNext()) {
                RtspHeader header = (RtspHeader) it.next();
                if ("WWW-Authenticate".equals(header.name)) {
                    this.mAuthChallenge = response;
                    String username = null;
                    String password = null;
                    if (this.address != null) {
                        username = (String) this.address.username;
                        password = (String) this.address.password;
                    }
                    // SETUP is digested over the track URL it requests, and every other method
                    // over the base URL.
                    String url = "SETUP".equals(method) && this.mTrackName != null ? trackUrl() : getUrl();
                    String wwwAuth = header.v;
                    String authorization = "";
                    if (!TextUtils.isEmpty(wwwAuth)) {
                        String realm;
                        // The pattern needs a space before realm="..."; the value is the text
                        // between the first and last quote of the match, and it stays empty when
                        // absent. The nonce below is taken the same way.
                        Matcher matcher = Pattern.compile("( realm=\"[^\"]+\")+").matcher(wwwAuth);
                        if (matcher.find() && !TextUtils.isEmpty(matcher.group())) {
                            String group = matcher.group();
                            realm = group.substring(group.indexOf("\"") + 1, group.lastIndexOf("\""));
                        } else {
                            Logcat.w("RtspAuthorization", "realm not found in " + wwwAuth);
                            realm = "";
                        }
                        String nonce = "";
                        Matcher nonceMatcher = Pattern.compile("( nonce=\"[^\"]+\")+").matcher(wwwAuth);
                        if (nonceMatcher.find() && !TextUtils.isEmpty(nonceMatcher.group())) {
                            String group2 = nonceMatcher.group();
                            nonce = group2.substring(group2.indexOf("\"") + 1, group2.lastIndexOf("\""));
                        } else {
                            Logcat.w("RtspAuthorization", "nonce not found in " + wwwAuth);
                        }
                        Logcat.d("RtspAuthorization", "user: " + username + ", realm: " + realm + ", nonce: " + nonce);
                        // Digest response = H(H(user:realm:pwd):nonce:H(method:uri))
                        String userHash = CryptoUtils.md5((username + ":" + realm + ":" + password).trim().getBytes());
                        // For DESCRIBE, the method hash covers 'DESCRIBE:' followed by the base
                        // URL; only the final hash is quoted in the header.
                        String methodHash = CryptoUtils.md5((method + ":" + url).trim().getBytes());
                        String nonceResponse = "\"" + CryptoUtils.md5((userHash + ":" + nonce + ":" + methodHash).trim().getBytes()) + "\"";
                        authorization = "Digest username" + "=\"" + username + "\"" + ", " + "realm" + "=\"" + realm + "\"" + ", " + "nonce" + "=\"" + nonce + "\"" + ", " + "uri" + "=\"" + url + "\"" + ", " + "response" + "=" + nonceResponse;
                    }
                    // An empty WWW-Authenticate value leaves an empty string here, so the send
                    // methods add no Authorization header.
                    this.mAuthorization = authorization;
                    Logcat.d("RtspClient", "createAuthorization, mAuthorization: " + this.mAuthorization);
                    return;
                }
            }
        }
    }

    /** The track's URL, which SETUP asks for and its digest is computed over. */
    private String trackUrl() {
        // File.separator joins the base URL and track name, so URL U with track T gives U/T.
        return (getUrl() + File.separator + this.mTrackName).trim();
    }

    /**
     * Recomputes the digest for the given method from the stored challenge, because the response
     * hash depends on both method and URI. Before any challenge it does nothing and mAuthorization
     * stays as it is.
     */
    private void refreshAuthorization(String method) {
        if (this.mAuthChallenge != null) {
            createAuthorization(this.mAuthChallenge, method);
        }
    }

    public final void sendDescribe() {
        RtspRequest request = new RtspRequest("DESCRIBE", getUrl());
        request.version = "RTSP/1.0";
        refreshAuthorization("DESCRIBE");
        Logcat.d("RtspClient", "sendDescribe, mAuthorization: " + this.mAuthorization);
        if (!TextUtils.isEmpty(this.mAuthorization)) {
            request.addHeader("Authorization", this.mAuthorization);
        }
        request.addHeader("User-Agent", "JLight rtsp player 1.0");
        request.addHeader("Accept", "application/sdp");
        sendRequest(request);
    }

    /**
     * Sends OPTIONS and reschedules itself through message 200 every 1000 ms as a keep-alive. The
     * loop stops once mAuthenticated is false, since nothing is then sent or rescheduled.
     */
    public final void sendOperation() {
        Logcat.d("RtspClient", "sendOperation, mAuthenticated: " + this.mAuthenticated, new Exception("sendOperation"));
        if (this.mAuthenticated) {
            RtspRequest request = new RtspRequest("OPTIONS", getUrl());
            request.version = "RTSP/1.0";
            refreshAuthorization("OPTIONS");
            Logcat.d("RtspClient", "sendOperation, mAuthorization: " + this.mAuthorization);
            if (!TextUtils.isEmpty(this.mAuthorization)) {
                request.addHeader("Authorization", this.mAuthorization);
            }
            sendRequest(request);
            scheduleOperation(1000);
        }
    }

    public final void sendPlay(String sessionId) {
        RtspRequest request = new RtspRequest("PLAY", getUrl());
        request.version = "RTSP/1.0";
        request.addHeader("Session", sessionId);
        // Range '0-' asks for playback from the start with no end.
        request.addHeader("Range", "0-");
        refreshAuthorization("PLAY");
        request.addHeader("User-Agent", "JLight rtsp player 1.0");
        if (!TextUtils.isEmpty(this.mAuthorization)) {
            request.addHeader("Authorization", this.mAuthorization);
        }
        sendRequest(request);
    }

    public final void sendTeardown() {
        RtspRequest request = new RtspRequest("TEARDOWN", getUrl());
        request.version = "RTSP/1.0";
        if (this.mSessionId != null) {
            request.addHeader("Session", this.mSessionId);
        }
        sendRequest(request);
    }

    public final void sendSetup(String trackInfo) {
        Logcat.d("RtspClient", "trackInfo:" + trackInfo);
        // Strips the base URL and the following separator when trackInfo contains it, so U/T
        // becomes T and a bare T stays T. Math.min keeps the substring in bounds when trackInfo
        // equals U, which gives an empty name.
        this.mTrackName = trackInfo.contains(getUrl()) ? trackInfo.substring(Math.min(getUrl().length() + 1, trackInfo.length())) : trackInfo;
        RtspRequest request = new RtspRequest("SETUP", trackUrl());
        request.version = "RTSP/1.0";
        request.addHeader("User-Agent", "JLight rtsp player 1.0");
        request.addHeader("Transport", this.mTransport);
        // mTrackName is set above first, so this refresh digests SETUP over the track URL.
        refreshAuthorization("SETUP");
        if (!TextUtils.isEmpty(this.mAuthorization)) {
            request.addHeader("Authorization", this.mAuthorization);
        }
        sendRequest(request);
    }

    @Override
    public final void close() {
        super.close();
        this.mTrackName = null;
        this.mAuthenticated = false;
        this.mAuthorization = null;
        this.mAuthChallenge = null;
    }
}
