/*
 * Drives an RTSP control exchange on top of BaseWrapper and turns raw replies into calls on an
 * RtspClient listener. sendRequest queues a serializer for each request and records its method in
 * lastMethod, and handleData reads every reply against the most recent method. A 200 reply moves
 * the exchange on: OPTIONS leads to sendDescribe, DESCRIBE parses the SDP body to configure the
 * parser and send SETUP, SETUP takes the session id and sends PLAY, and PLAY starts a 5 s
 * heartbeat and sets playing. While playing, incoming bytes skip response parsing and go to the
 * parser as media. Parse failures and other status codes reach listener.onFailed.
 */
package app.rc.protocol;

import app.block.NativeBridge;
import app.core3.PortStream;
import app.stream.RtspClient;
import com.selrevio.imagetransmission.contract.parser.BaseRCParser;
import com.selrevio.imagetransmission.contract.parser.RtspParser;
import com.selrevio.imagetransmission.log.Logcat;
import common.Config;
import app.ui.adapter.DispatchAdapter;
import packet.Message2;
import rtsp.RtpMap;
import rtsp.RtspHeader;
import rtsp.RtspRequest;
import rtsp.RtspRequestSerializer;
import rtsp.RtspResponse;

import android.os.Handler;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** RTSP control wrapper; buffers short responses and remembers the method of the last request. */
public final class RtspWrapper extends BaseWrapper {

    public static final Pattern statusLinePattern;
    public static final Pattern headerPattern;
    public static final Pattern bodyPattern;

    static {
        Pattern mediaPattern = RtspResponse.mediaPattern;
        String s = "RTSP/\\d.\\d (\\d+) .+";
        // Matches a status line such as "RTSP/1.0 200 OK"; handleData splits the matched text on
        // spaces rather than reading group 1.
        statusLinePattern = Pattern.compile(s);
        // One or more "Name: value" lines each ending in CRLF, followed by one more
        // CRLF-terminated line.
        headerPattern = Pattern.compile("(\\S+:.+\r\n)+.*\r\n");
        // Starts at the first blank line (two CRLF pairs) and takes every CRLF-terminated line
        // after it, so a last line without CRLF is left out.
        bodyPattern = Pattern.compile("\r\n\r\n(.+\r\n)+");
    }

    public volatile boolean playing;
    public RtspClient listener;
    public volatile String lastMethod;
    /**
     * Holds a chunk too short to parse until the next call; release clears it.
     */
    public byte[] pendingBytes;

    public RtspWrapper(BaseRCParser parser, PortStream outputStream) {
        super(parser, outputStream);
    }

    @Override public final Message2 newPacket() {
        return new RtspRequestSerializer();
    }

    /** Hands data to the parser while playing; otherwise parses an RTSP response, buffering data that is too short. */
    @Override public final void handleData(byte[] data) {
        if (pendingBytes != null) {
            // The held bytes are merged with the new chunk through Config.concat and then cleared,
            // so they are used only once.
            data = Config.concat(pendingBytes, data);
            pendingBytes = null;
        }

        // Once playing, every byte goes straight to the parser as media, unless a PAUSE or TEARDOWN
        // request awaits its reply. The flag is cleared only by a PAUSE or TEARDOWN reply, or by release.
        if (playing && !"PAUSE".equals(lastMethod) && !"TEARDOWN".equals(lastMethod)) {
            parser.parse(data);
            return;
        }

        Pattern mediaPattern = RtspResponse.mediaPattern;
        // The literals contain real CRLF pairs, so the minimum is 17 + 9 = 26 bytes. Any shorter
        // chunk is held back and joined with the next one.
        if (data.length < "RTSP/1.0 200 OK\r\n".getBytes().length + "CSeq: 1\r\n".getBytes().length) {
            pendingBytes = data;
            return;
        }

        String str = new String(data, StandardCharsets.UTF_8);
        Logcat.d("RtspWrapper", "packagingData, str: " + str + ", >>>>end...");
        Matcher matcher = statusLinePattern.matcher(str);
        // Data without a status line is dropped, neither buffered nor reported.
        if (!matcher.find()) return;

        String statusLine = matcher.group();
        if (statusLine == null) {
            if (listener != null) listener.onFailed(101, lastMethod, null);
            return;
        }

        RtspResponse rsp = new RtspResponse();
        if (!TextUtils.isEmpty(statusLine)) {
            // The limit of 3 keeps the phrase whole, for example "RTSP/1.0 454 Session Not Found"
            // splits into "RTSP/1.0", "454" and "Session Not Found".
            String[] parts = statusLine.split(" ", 3);
            int count = parts.length;
            if (count > 0) rsp.version = parts[0];
            if (count > 1) {
                try {
                    // The pattern already demands digits, so this fails only for a code too large
                    // for an int; that is reported as 101 and parsing stops.
                    rsp.statusCode = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    if (listener != null) listener.onFailed(101, lastMethod, null);
                    return;
                }
            }
            if (count > 2) rsp.mPhrase = parts[2];
        }
        matcher = headerPattern.matcher(str);
        if (matcher.find()) {
            String headerStr = matcher.group();
            Logcat.d("RtspWrapper", "get heard: " + headerStr);
            if (!TextUtils.isEmpty(headerStr)) {
                // Lines are split on the platform separator. When that is "\n", a trailing "\r"
                // stays on each value and trim removes it. For example "Session: 1234;timeout=60"
                // gives the name "Session" and the value "1234;timeout=60".
                for (String line : headerStr.split(System.lineSeparator())) {
                    String[] pair = line.split(": ");
                    if (pair.length > 1) rsp.addHeader(pair[0], pair[1].trim());
                }
            }
            // Removes the first a=fmtp line together with its CRLF before the body is matched, so
            // it is absent from SDP parsing. For example, "x\r\na=fmtp:96 y\r\nz" becomes
            // "x\r\nz": the cut starts one char before i and ends after the fmtp line's "\r".
            int i = str.indexOf("a=fmtp");
            if (i > 0) {
                int k = str.indexOf("\r\n", i);
                str = str.substring(0, i - 1) + str.substring(k + 1);
            }
            matcher = bodyPattern.matcher(str);
            if (matcher.find()) {
                // Group 0 includes the leading pair of CRLFs.
                String bodyStr = matcher.group(0);
                Logcat.d("RtspWrapper", "bodyStr: " + bodyStr);
                if (!TextUtils.isEmpty(bodyStr)) rsp.body = bodyStr;
            }
        } else {
            Logcat.d("RtspWrapper", "head not found....");
            // A reply without headers is reported as 102 with the partly filled response.
            if (listener != null) listener.onFailed(102, lastMethod, rsp);
            return;
        }

        Logcat.d("RtspWrapper", "mWriteMethod: " + lastMethod);
        // With no recorded method, for example after release, a parsed reply causes no action.
        if (lastMethod != null) {
            switch (rsp.statusCode) {
                case 200:
                    Logcat.d("RtspWrapper", "get Response: " + rsp);
                    String method = lastMethod;
                    switch (method) {
                        case "DESCRIBE":
                            if (listener != null) {
                                NativeBridge sdp = null;
                                // An empty body leaves sdp null, which makes the client release
                                // below instead of sending SETUP.
                                if (!TextUtils.isEmpty((String) rsp.body)) {
                                    String body = (String) rsp.body;
                                    // The object serves only as a holder here: source takes the
                                    // video control track, setHelper the audio track and setExtra
                                    // the RtpMap.
                                    sdp = new NativeBridge(21, false);
                                    Matcher mediaMatcher = RtspResponse.mediaPattern.matcher(body);
                                    if (mediaMatcher.find()) {
                                        String mediaInfo = mediaMatcher.group();
                                        Logcat.d("RtspResponse", "mediaInfo: " + mediaInfo);
                                        Matcher videoMatcher = RtspResponse.videoPattern.matcher(mediaInfo);
                                        if (videoMatcher.find()) {
                                            String videoInfo = videoMatcher.group();
                                            Logcat.d("RtspResponse", "videoInfoStr: " + videoInfo);
                                            int controlIndex = videoInfo.indexOf("a=control:");
                                            Logcat.d("RtspResponse", "controlIndex: " + controlIndex);
                                            if (controlIndex != -1) {
                                                // Adding 10 skips "a=control:", for example
                                                // "a=control:trackID=0" yields "trackID=0".
                                                String videoTrack = videoInfo.substring(controlIndex + 10,
                                                        lineEnd(videoInfo, controlIndex));
                                                Logcat.d("RtspResponse", "videoTrack: " + videoTrack);
                                                sdp.source = videoTrack;
                                            } else {
                                                Logcat.d("RtspResponse", "a=control: not found in audio info");
                                            }
                                            int rtpMapIndex = videoInfo.indexOf("a=rtpmap:");
                                            if (rtpMapIndex != -1) {
                                                // Adding 9 skips "a=rtpmap:". For example "96
                                                // H265/90000" sets payloadType 96, mime "H265" and
                                                // sampleRate 90000. A missing or unreadable type
                                                // keeps the preset 96.
                                                rtpMapIndex += 9;
                                                String rtpMapStr = videoInfo.substring(rtpMapIndex,
                                                        lineEnd(videoInfo, rtpMapIndex)).trim();
                                                Logcat.d("RtspResponse", "rtpMap: " + rtpMapStr);
                                                if (!TextUtils.isEmpty(rtpMapStr)) {
                                                    String[] parts = rtpMapStr.split(" ");
                                                    int count = parts.length;
                                                    RtpMap rtpMap = new RtpMap();
                                                    rtpMap.payloadType = 96;
                                                    rtpMap.fieldName = "rtpmap";
                                                    if (count > 0) {
                                                        try {
                                                            rtpMap.payloadType = Integer.parseInt(parts[0]);
                                                        } catch (NumberFormatException e) {
                                                            Logcat.w("RtspResponse", "invalid payload type: " + parts[0]);
                                                        }
                                                    }
                                                    if (count > 1) {
                                                        String[] encoding = parts[1].split("/");
                                                        int encodingCount = encoding.length;
                                                        if (encodingCount > 0) rtpMap.mime = encoding[0];
                                                        if (encodingCount > 1) {
                                                            try {
                                                                rtpMap.sampleRate = Long.parseLong(encoding[1]);
                                                            } catch (NumberFormatException e) {
                                                                Logcat.w("RtspResponse", "invalid clock rate: " + encoding[1]);
                                                            }
                                                        }
                                                    }
                                                    sdp.setExtra(rtpMap);
                                                }
                                            }
                                        } else {
                                            Logcat.d("RtspResponse", "video info not found!!!");
                                        }
                                        Matcher audioMatcher = RtspResponse.audioPattern.matcher(mediaInfo);
                                        if (audioMatcher.find()) {
                                            String audioInfo = audioMatcher.group();
                                            int controlIndex = audioInfo.indexOf("a=control:");
                                            if (controlIndex != -1) {
                                                String audioTrack = audioInfo.substring(controlIndex + 10,
                                                        lineEnd(audioInfo, controlIndex));
                                                Logcat.d("RtspResponse", "audioTrack: " + audioTrack);
                                                sdp.setHelper(audioTrack);
                                            } else {
                                                Logcat.d("RtspResponse", "a=control: not found in audio info");
                                            }
                                        } else {
                                            Logcat.d("RtspResponse", "audio info not found!!!");
                                        }
                                    } else {
                                        Logcat.d("RtspResponse", "media info not found!!!");
                                    }
                                    Logcat.d("RtspResponse", "parsed sdpInfo: " + sdp);
                                }
                                RtspClient client = listener;
                                Logcat.d("RtspClient", "onDescribe, sdpInfo: " + sdp);
                                if (sdp != null) {
                                    RtpMap rtpMap = (RtpMap) sdp.getExtra();
                                    if (rtpMap != null) {
                                        // codec type 2 for H265, 1 otherwise
                                        int codecType = "H265".equals(rtpMap.mime) ? 2 : 1;
                                        RtspParser rtspParser = (RtspParser) client.parser;
                                        rtspParser.configure(codecType, rtpMap.payloadType);
                                    } else {
                                        Logcat.w("RtspClient", "not found decode mime, use default");
                                        ((RtspParser) client.parser).configure(1, 96);
                                    }
                                    // A missing control track sends an empty string rather than
                                    // null to sendSetup.
                                    client.sendSetup(TextUtils.isEmpty((String) sdp.source) ? ""
                                            : (String) sdp.source);
                                } else {
                                    client.release();
                                }
                            }
                            break;
                        case "SETUP":
                            if (listener != null) {
                                String sessionId = null;
                                DispatchAdapter headers = (DispatchAdapter) rsp.headers;
                                // Takes the value of the first header named exactly "Session"; the
                                // match is case-sensitive.
                                for (Object item : (LinkedList) headers.target) {
                                    RtspHeader header = (RtspHeader) item;
                                    if (header.name.equals("Session")) {
                                        sessionId = header.v;
                                        break;
                                    }
                                }
                                if (!TextUtils.isEmpty(sessionId)) {
                                    // Keeps only the part before the first ';', for example
                                    // "12345678;timeout=60" becomes "12345678". A missing Session
                                    // header sends a null session to sendPlay.
                                    if (sessionId.contains(";")) {
                                        String[] sa = sessionId.split(";");
                                        if (sa.length > 0) sessionId = sa[0];
                                    }
                                }
                                RtspClient client = listener;
                                Logcat.d("RtspClient", "sessionId: " + sessionId);
                                // The session id is stored on the client before sendPlay is called
                                // with the same value.
                                client.mSessionId = sessionId;
                                client.sendPlay(sessionId);
                            }
                            break;
                        case "OPTIONS":
                            if (listener != null) {
                                RtspClient client = listener;
                                Logcat.d("RtspClient", "onOptions..");
                                Handler handler = client.handler;
                                // Removes any queued messages of what 200 from the client's
                                // handler before DESCRIBE is sent.
                                if (handler != null) handler.removeMessages(200);
                                client.sendDescribe();
                            }
                            break;
                        case "PLAY":
                            // The first PLAY reply creates and submits the heartbeat; later ones
                            // only reset its 5000 ms interval. Setting playing sends all following
                            // data straight to the parser.
                            startHeartbeat(5000);
                            playing = true;
                            break;
                        case "PAUSE":
                            playing = false;
                            break;
                        case "TEARDOWN":
                            // The stopped task stays referenced, so a later startHeartbeat call
                            // reuses it and does not submit a new one; only release clears the
                            // field.
                            if (heartbeat != null) heartbeat.stopped = true;
                            playing = false;
                            break;
                    }
                    break;
                default:
                    // Any status other than 200 reaches the listener with that code, the recorded
                    // method and the parsed response.
                    if (listener != null) listener.onFailed(rsp.statusCode, lastMethod, rsp);
                    break;
            }
        }
    }

    private static int lineEnd(String text, int from) {
        // Returns the index of the next platform line separator at or after from, or the text
        // length when there is none, so substring then runs to the end.
        int end = text.indexOf(System.lineSeparator(), from);
        return end == -1 ? text.length() : end;
    }

    @Override public final void release() {
        super.release();
        pendingBytes = null;
        listener = null;
        lastMethod = null;
        // Clearing playing makes the next chunk go through response parsing again.
        playing = false;
    }

    public final void sendRequest(RtspRequest request) {
        Message2 packet = pollPacket();
        // A packet polled from sendQueue that is not a serializer is replaced. The fallback from
        // newPacket is always an RtspRequestSerializer here.
        RtspRequestSerializer serializer = packet instanceof RtspRequestSerializer ?
            (RtspRequestSerializer) packet : new RtspRequestSerializer();
        serializer.request = request;
        super.addReceived(serializer);
        // lastMethod is overwritten on every request, so a reply is always matched against the
        // most recently sent method.
        lastMethod = request.method;
    }
}
