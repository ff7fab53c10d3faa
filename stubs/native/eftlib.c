/*
 * Stand-in for the device library libeftlib.so (com.ixdenix.jni.*), built from this file by the
 * Maven build (antrun `build-native`) with the machine's gcc and the JDK's JNI headers.
 *
 * What it does:
 *  - SecurityChecker: the licence check ALWAYS refuses. check() returns false, test() and
 *    test2() return false whatever setAvailable() was given; no key, licence string or setting
 *    passes it. setAvailable() is accepted and ignored.
 *  - UartPort: open(path, baudrate) opens the given path read/write (a tty, a pty, a FIFO or any
 *    file), sets a tty to raw 8N1 at the given rate, and returns a java.io.FileDescriptor for it
 *    (null when it cannot be opened); close(fd) closes it and marks the descriptor invalid.
 *  - RTSPClient: start(url) runs an RTSP session on a thread of its own: it connects to the URL's
 *    host and port (554 when the URL names none), sends OPTIONS, DESCRIBE, SETUP (the SDP's video
 *    track, RTP interleaved on the RTSP connection whatever setUseTCP() said) and PLAY, reports
 *    RTSP_CONNECTED (0) through the Java callStatusListener, then rebuilds the H.264 NAL units of
 *    the RTP packets (RFC 6184: single NAL units, STAP-A, FU-A) and hands each, after a
 *    00 00 00 01 start code, to callDataListener. A failed session or a lost link reports
 *    RTSP_DISCONNECTED (-1); close() ends the session without a report.
 *  - SpeexDecoder: decodeFile() returns null (failure).
 *
 * What it does not do: no licence is ever validated, nothing is decoded (no pixels), no RTP over
 * UDP, no RTCP, no H.265 depacketizing, no RTSP authentication, no Speex codec is present.
 */
#define _GNU_SOURCE
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <termios.h>
#include <unistd.h>

#define RTSP_CONNECTED 0
#define RTSP_DISCONNECTED (-1)
#define RTSP_CONNECT_TIMEOUT_MS 3000
#define RTSP_BUF (512 * 1024)

/* ------------------------------------------------------------------ SecurityChecker */

JNIEXPORT void JNICALL
Java_com_ixdenix_jni_SecurityChecker_setAvailable(JNIEnv *env, jclass cls, jboolean available) {
    (void)env; (void)cls; (void)available;
    /* Accepted and ignored: nothing makes the check pass. */
}

JNIEXPORT jboolean JNICALL
Java_com_ixdenix_jni_SecurityChecker_check(JNIEnv *env, jclass cls, jobject context, jstring license) {
    (void)env; (void)cls; (void)context; (void)license;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_ixdenix_jni_SecurityChecker_test(JNIEnv *env, jclass cls) {
    (void)env; (void)cls;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_ixdenix_jni_SecurityChecker_test2(JNIEnv *env, jclass cls) {
    (void)env; (void)cls;
    return JNI_FALSE;
}

/* ------------------------------------------------------------------ FileDescriptor helpers */

static jfieldID fd_field(JNIEnv *env, jclass fdClass) {
    /* OpenJDK names the int "fd"; Android's libcore names it "descriptor". */
    jfieldID id = (*env)->GetFieldID(env, fdClass, "fd", "I");
    if (id == NULL) {
        (*env)->ExceptionClear(env);
        id = (*env)->GetFieldID(env, fdClass, "descriptor", "I");
    }
    return id;
}

static jobject new_file_descriptor(JNIEnv *env, int fd) {
    jclass c = (*env)->FindClass(env, "java/io/FileDescriptor");
    if (c == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "()V");
    jfieldID f = fd_field(env, c);
    if (ctor == NULL || f == NULL) return NULL;
    jobject o = (*env)->NewObject(env, c, ctor);
    if (o != NULL) (*env)->SetIntField(env, o, f, fd);
    return o;
}

/* Returns the int of a FileDescriptor and sets it to -1, so Java never closes a reused number. */
static int take_file_descriptor(JNIEnv *env, jobject fdObj) {
    if (fdObj == NULL) return -1;
    jclass c = (*env)->GetObjectClass(env, fdObj);
    jfieldID f = fd_field(env, c);
    if (f == NULL) return -1;
    int fd = (*env)->GetIntField(env, fdObj, f);
    (*env)->SetIntField(env, fdObj, f, -1);
    return fd;
}

static speed_t baud_to_speed(int baud) {
    switch (baud) {
    case 1200: return B1200;     case 2400: return B2400;     case 4800: return B4800;
    case 9600: return B9600;     case 19200: return B19200;   case 38400: return B38400;
    case 57600: return B57600;   case 115200: return B115200; case 230400: return B230400;
#ifdef B460800
    case 460800: return B460800;
#endif
#ifdef B921600
    case 921600: return B921600;
#endif
#ifdef B1500000
    case 1500000: return B1500000;
#endif
#ifdef B3000000
    case 3000000: return B3000000;
#endif
    default: return 0;
    }
}

/* ------------------------------------------------------------------ UartPort */

JNIEXPORT jobject JNICALL
Java_com_ixdenix_jni_UartPort_open(JNIEnv *env, jclass cls, jstring path, jint baudrate) {
    (void)cls;
    if (path == NULL) return NULL;
    speed_t speed = baud_to_speed(baudrate);
    if (speed == 0) {
        fprintf(stderr, "eftlib: UartPort: unsupported baud rate %d\n", (int)baudrate);
        return NULL;
    }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    if (p == NULL) return NULL;
    int fd = open(p, O_RDWR | O_NOCTTY | O_CLOEXEC);
    if (fd < 0) {
        fprintf(stderr, "eftlib: UartPort: cannot open %s: %s\n", p, strerror(errno));
        (*env)->ReleaseStringUTFChars(env, path, p);
        return NULL;
    }
    if (isatty(fd)) {
        struct termios t;
        if (tcgetattr(fd, &t) == 0) {
            cfmakeraw(&t);
            cfsetispeed(&t, speed);
            cfsetospeed(&t, speed);
            t.c_cflag |= CLOCAL | CREAD;
            if (tcsetattr(fd, TCSANOW, &t) != 0) {
                fprintf(stderr, "eftlib: UartPort: cannot configure %s: %s\n", p, strerror(errno));
                close(fd);
                (*env)->ReleaseStringUTFChars(env, path, p);
                return NULL;
            }
        }
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    jobject o = new_file_descriptor(env, fd);
    if (o == NULL) close(fd);
    return o;
}

JNIEXPORT void JNICALL
Java_com_ixdenix_jni_UartPort_close(JNIEnv *env, jclass cls, jobject fdObj) {
    (void)cls;
    int fd = take_file_descriptor(env, fdObj);
    if (fd >= 0) close(fd);
}

/* ------------------------------------------------------------------ RTSPClient */

typedef struct {
    int fd;                 /* the connected TCP socket, -1 when none */
    int use_tcp;            /* remembered from setUseTCP */
    volatile int stop;      /* set by close(): the session thread ends without reporting */
    int has_thread;
    pthread_t thread;
    jobject self;           /* global reference to the Java RTSPClient */
    char url[1024];
    unsigned char buf[RTSP_BUF];  /* bytes read from the socket and not yet used */
    size_t len;
    unsigned char *fu;      /* the NAL unit being rebuilt from FU-A fragments */
    size_t fu_len;
} rtsp_client;

static JavaVM *g_vm;

static jfieldID rtsp_field(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    return (*env)->GetFieldID(env, c, "rtspobj", "J");
}

static rtsp_client *rtsp_get(JNIEnv *env, jobject thiz, int create) {
    jfieldID f = rtsp_field(env, thiz);
    if (f == NULL) return NULL;
    rtsp_client *c = (rtsp_client *)(intptr_t)(*env)->GetLongField(env, thiz, f);
    if (c == NULL && create) {
        c = calloc(1, sizeof *c);
        if (c == NULL) return NULL;
        c->fd = -1;
        (*env)->SetLongField(env, thiz, f, (jlong)(intptr_t)c);
    }
    return c;
}

/* Splits rtsp://[user[:pass]@]host[:port][/path] into host and port. */
static int parse_url(const char *url, char *host, size_t hostLen, char *port, size_t portLen) {
    const char *s = strstr(url, "://");
    s = s ? s + 3 : url;
    const char *end = s + strcspn(s, "/?#");
    const char *at = NULL;
    for (const char *q = s; q < end; q++) if (*q == '@') at = q;
    if (at) s = at + 1;
    const char *h = s, *hEnd, *colon = NULL;
    if (*s == '[') {                       /* [IPv6]:port */
        h = s + 1;
        hEnd = memchr(h, ']', (size_t)(end - h));
        if (hEnd == NULL) return -1;
        if (hEnd + 1 < end && hEnd[1] == ':') colon = hEnd + 1;
    } else {
        hEnd = memchr(s, ':', (size_t)(end - s));
        if (hEnd) colon = hEnd; else hEnd = end;
    }
    size_t hl = (size_t)(hEnd - h);
    if (hl == 0 || hl >= hostLen) return -1;
    memcpy(host, h, hl);
    host[hl] = 0;
    if (colon && colon + 1 < end) {
        size_t pl = (size_t)(end - colon - 1);
        if (pl >= portLen) return -1;
        memcpy(port, colon + 1, pl);
        port[pl] = 0;
    } else {
        snprintf(port, portLen, "554");
    }
    return 0;
}

static int tcp_connect(const char *host, const char *port, int timeoutMs) {
    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0) return -1;
    int fd = -1;
    for (struct addrinfo *a = res; a != NULL; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype | SOCK_CLOEXEC, a->ai_protocol);
        if (fd < 0) continue;
        int fl = fcntl(fd, F_GETFL, 0);
        fcntl(fd, F_SETFL, fl | O_NONBLOCK);
        int r = connect(fd, a->ai_addr, a->ai_addrlen);
        if (r != 0 && errno == EINPROGRESS) {
            struct pollfd pfd = { fd, POLLOUT, 0 };
            if (poll(&pfd, 1, timeoutMs) == 1) {
                int err = 0;
                socklen_t len = sizeof err;
                getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
                r = err == 0 ? 0 : -1;
            } else {
                r = -1;
            }
        }
        if (r == 0) {
            fcntl(fd, F_SETFL, fl);
            break;
        }
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    return fd;
}

static void rtsp_report(JNIEnv *env, jobject thiz, int status) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, c, "callStatusListener", "(I)V");
    if (m == NULL) return;
    (*env)->CallVoidMethod(env, thiz, m, (jint)status);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
}

/* Hands one NAL unit, with its 00 00 00 01 start code, to callDataListener(data, 0, length). */
static void rtsp_deliver(JNIEnv *env, rtsp_client *c, const unsigned char *nal, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize)(n + 4));
    if (a == NULL) return;
    static const jbyte sc[4] = { 0, 0, 0, 1 };
    (*env)->SetByteArrayRegion(env, a, 0, 4, sc);
    (*env)->SetByteArrayRegion(env, a, 4, (jsize)n, (const jbyte *)nal);
    jclass k = (*env)->GetObjectClass(env, c->self);
    jmethodID m = (*env)->GetMethodID(env, k, "callDataListener", "([BII)V");
    if (m != NULL) (*env)->CallVoidMethod(env, c->self, m, a, (jint)0, (jint)(n + 4));
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, a);
}

/* One RTP packet of an H.264 stream (RFC 6184): single NAL units, STAP-A and FU-A. */
static void rtsp_rtp(JNIEnv *env, rtsp_client *c, const unsigned char *p, size_t n) {
    if (n < 12 || (p[0] >> 6) != 2) return;
    size_t off = 12 + 4u * (p[0] & 0x0f);
    if ((p[0] & 0x10) && off + 4 <= n) off += 4 + 4u * ((p[off + 2] << 8) | p[off + 3]);
    if ((p[0] & 0x20) && n > 0) n -= p[n - 1];
    if (off >= n) return;
    const unsigned char *pl = p + off;
    size_t len = n - off;
    int type = pl[0] & 0x1f;
    if (type >= 1 && type <= 23) {
        rtsp_deliver(env, c, pl, len);
    } else if (type == 24) {
        for (size_t i = 1; i + 2 <= len;) {
            size_t sz = (size_t)((pl[i] << 8) | pl[i + 1]);
            i += 2;
            if (i + sz > len) break;
            rtsp_deliver(env, c, pl + i, sz);
            i += sz;
        }
    } else if (type == 28 && len > 2) {
        if (pl[1] & 0x80) {             /* start: the NAL header is rebuilt from both bytes */
            c->fu_len = 0;
            c->fu[c->fu_len++] = (unsigned char)((pl[0] & 0xe0) | (pl[1] & 0x1f));
        } else if (c->fu_len == 0) {
            return;                     /* a fragment without its start */
        }
        if (c->fu_len + len - 2 > RTSP_BUF) { c->fu_len = 0; return; }
        memcpy(c->fu + c->fu_len, pl + 2, len - 2);
        c->fu_len += len - 2;
        if (pl[1] & 0x40) {
            rtsp_deliver(env, c, c->fu, c->fu_len);
            c->fu_len = 0;
        }
    }
}

/* Reads more bytes into the buffer; 0 when the link is gone. */
static int rtsp_fill(rtsp_client *c) {
    if (c->len == RTSP_BUF) return 0;
    ssize_t r = read(c->fd, c->buf + c->len, RTSP_BUF - c->len);
    if (r <= 0) return 0;
    c->len += (size_t)r;
    return 1;
}

static void rtsp_consume(rtsp_client *c, size_t n) {
    memmove(c->buf, c->buf + n, c->len - n);
    c->len -= n;
}

/*
 * Takes the next message off the link: an interleaved packet ('$', channel, 16-bit length) is
 * handed to rtsp_rtp when on channel 0 (returns 0); an RTSP response is copied into out (head and
 * body, NUL-terminated; returns its status code). -1 when the link is gone.
 */
static int rtsp_next(JNIEnv *env, rtsp_client *c, char *out, size_t outLen) {
    for (;;) {
        if (c->len >= 4 && c->buf[0] == '$') {
            size_t n = (size_t)((c->buf[2] << 8) | c->buf[3]);
            if (c->len >= 4 + n) {
                if (c->buf[1] == 0) rtsp_rtp(env, c, c->buf + 4, n);
                rtsp_consume(c, 4 + n);
                return 0;
            }
        } else if (c->len > 0 && c->buf[0] != '$') {
            unsigned char *end = NULL;
            for (size_t i = 0; i + 4 <= c->len; i++)
                if (memcmp(c->buf + i, "\r\n\r\n", 4) == 0) { end = c->buf + i + 4; break; }
            if (end != NULL) {
                size_t head = (size_t)(end - c->buf), body = 0;
                char tmp[4096];
                size_t hl = head < sizeof tmp - 1 ? head : sizeof tmp - 1;
                memcpy(tmp, c->buf, hl);
                tmp[hl] = 0;
                char *cl = strcasestr(tmp, "\nContent-Length:");
                if (cl) body = (size_t)strtoul(cl + 16, NULL, 10);
                if (c->len >= head + body) {
                    size_t n = head + body < outLen - 1 ? head + body : outLen - 1;
                    memcpy(out, c->buf, n);
                    out[n] = 0;
                    rtsp_consume(c, head + body);
                    int status = 0;
                    if (sscanf(out, "RTSP/%*s %d", &status) != 1) status = 0;
                    return status;
                }
            }
        }
        if (!rtsp_fill(c)) return -1;
    }
}

/* Sends one request and waits for its response (packets arriving meanwhile are handled). */
static int rtsp_request(JNIEnv *env, rtsp_client *c, int cseq, const char *method, const char *uri,
                        const char *headers, char *out, size_t outLen) {
    char req[2048];
    int n = snprintf(req, sizeof req, "%s %s RTSP/1.0\r\nCSeq: %d\r\n%s\r\n", method, uri, cseq, headers);
    if (n <= 0 || (size_t)n >= sizeof req || write(c->fd, req, (size_t)n) != n) return -1;
    int status;
    while ((status = rtsp_next(env, c, out, outLen)) == 0) {}
    return status;
}

/* The session: OPTIONS, DESCRIBE, SETUP (RTP interleaved on this connection), PLAY, then packets. */
static void *rtsp_session(void *arg) {
    rtsp_client *c = arg;
    JNIEnv *env = NULL;
    if ((*g_vm)->AttachCurrentThread(g_vm, (void **)&env, NULL) != 0) return NULL;
    static char res[16384];
    char host[256], port[16], track[1200], session[256], hdr[512];
    int ok = parse_url(c->url, host, sizeof host, port, sizeof port) == 0
            && (c->fd = tcp_connect(host, port, RTSP_CONNECT_TIMEOUT_MS)) >= 0
            && rtsp_request(env, c, 1, "OPTIONS", c->url, "", res, sizeof res) == 200
            && rtsp_request(env, c, 2, "DESCRIBE", c->url, "Accept: application/sdp\r\n", res, sizeof res) == 200;
    if (ok) {
        /* the video track's control: the last a=control line after m=video */
        char *m = strstr(res, "m=video"), *ctl = m ? strstr(m, "a=control:") : NULL;
        if (ctl) {
            ctl += 10;
            size_t l = strcspn(ctl, "\r\n");
            if (strncmp(ctl, "rtsp://", 7) == 0) snprintf(track, sizeof track, "%.*s", (int)l, ctl);
            else snprintf(track, sizeof track, "%s/%.*s", c->url, (int)l, ctl);
        } else {
            snprintf(track, sizeof track, "%s", c->url);
        }
        ok = rtsp_request(env, c, 3, "SETUP", track, "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n", res, sizeof res) == 200;
    }
    char *s = ok ? strcasestr(res, "\nSession:") : NULL;
    if (s) {
        s += 9;
        while (*s == ' ') s++;
        snprintf(session, sizeof session, "%.*s", (int)strcspn(s, ";\r\n"), s);
        snprintf(hdr, sizeof hdr, "Session: %s\r\nRange: npt=0.000-\r\n", session);
        ok = rtsp_request(env, c, 4, "PLAY", c->url, hdr, res, sizeof res) == 200;
    } else {
        ok = 0;
    }
    if (ok) {
        rtsp_report(env, c->self, RTSP_CONNECTED);
        while (!c->stop && rtsp_next(env, c, res, sizeof res) >= 0) {}
    } else if (!c->stop) {
        fprintf(stderr, "eftlib: RTSPClient: no session with %s\n", c->url);
    }
    if (!c->stop) rtsp_report(env, c->self, RTSP_DISCONNECTED);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* Ends the session thread, if one runs, and closes its socket. */
static void rtsp_stop(JNIEnv *env, rtsp_client *c) {
    if (c->has_thread) {
        c->stop = 1;
        if (c->fd >= 0) shutdown(c->fd, SHUT_RDWR);
        pthread_join(c->thread, NULL);
        c->has_thread = 0;
    }
    if (c->fd >= 0) close(c->fd);
    c->fd = -1;
    if (c->self) (*env)->DeleteGlobalRef(env, c->self);
    c->self = NULL;
}

JNIEXPORT void JNICALL
Java_com_ixdenix_jni_RTSPClient_start(JNIEnv *env, jobject thiz, jstring endpoint) {
    rtsp_client *c = rtsp_get(env, thiz, 1);
    if (c == NULL) return;
    rtsp_stop(env, c);
    const char *url = endpoint ? (*env)->GetStringUTFChars(env, endpoint, NULL) : NULL;
    snprintf(c->url, sizeof c->url, "%s", url ? url : "");
    if (url) (*env)->ReleaseStringUTFChars(env, endpoint, url);
    if (c->fu == NULL) c->fu = malloc(RTSP_BUF);
    c->stop = 0;
    c->len = 0;
    c->fu_len = 0;
    c->self = (*env)->NewGlobalRef(env, thiz);
    (*env)->GetJavaVM(env, &g_vm);
    if (c->fu == NULL || pthread_create(&c->thread, NULL, rtsp_session, c) != 0) {
        rtsp_report(env, thiz, RTSP_DISCONNECTED);
        return;
    }
    c->has_thread = 1;
}

JNIEXPORT void JNICALL
Java_com_ixdenix_jni_RTSPClient_close(JNIEnv *env, jobject thiz) {
    jfieldID f = rtsp_field(env, thiz);
    if (f == NULL) return;
    rtsp_client *c = (rtsp_client *)(intptr_t)(*env)->GetLongField(env, thiz, f);
    if (c == NULL) return;
    rtsp_stop(env, c);
    free(c->fu);
    free(c);
    (*env)->SetLongField(env, thiz, f, (jlong)0);
}

JNIEXPORT void JNICALL
Java_com_ixdenix_jni_RTSPClient_setUseTCP(JNIEnv *env, jobject thiz, jboolean useTCP) {
    rtsp_client *c = rtsp_get(env, thiz, 1);
    if (c != NULL) c->use_tcp = useTCP ? 1 : 0;
}

/* ------------------------------------------------------------------ SpeexDecoder */

JNIEXPORT jbyteArray JNICALL
Java_com_ixdenix_jni_SpeexDecoder_decodeFile(JNIEnv *env, jclass cls, jstring src) {
    (void)env; (void)cls; (void)src;
    /* No Speex codec in the stand-in: report failure. */
    return NULL;
}
