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
 *  - RTSPClient: start(url) connects a plain TCP socket to the URL's host and port (554 when the
 *    URL names none) and reports RTSP_CONNECTED (0) or RTSP_DISCONNECTED (-1) through the Java
 *    callStatusListener; the socket stays open until close(). setUseTCP() is remembered.
 *  - SpeexDecoder: decodeFile() returns null (failure).
 *
 * What it does not do: no licence is ever validated, no RTSP/RTP session is negotiated, nothing
 * is decoded (no H.264/H.265 NAL units reach callDataListener), no Speex codec is present.
 */
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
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
    int fd;        /* the connected TCP socket, -1 when none */
    int use_tcp;   /* remembered from setUseTCP */
} rtsp_client;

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
}

JNIEXPORT void JNICALL
Java_com_ixdenix_jni_RTSPClient_start(JNIEnv *env, jobject thiz, jstring endpoint) {
    rtsp_client *c = rtsp_get(env, thiz, 1);
    if (c == NULL) return;
    if (c->fd >= 0) {
        close(c->fd);
        c->fd = -1;
    }
    char host[256], port[16];
    const char *url = endpoint ? (*env)->GetStringUTFChars(env, endpoint, NULL) : NULL;
    int ok = url != NULL && parse_url(url, host, sizeof host, port, sizeof port) == 0;
    if (ok) {
        c->fd = tcp_connect(host, port, RTSP_CONNECT_TIMEOUT_MS);
        if (c->fd < 0)
            fprintf(stderr, "eftlib: RTSPClient: cannot connect to %s port %s (%s)\n", host, port, url);
    } else {
        fprintf(stderr, "eftlib: RTSPClient: bad url %s\n", url ? url : "(null)");
    }
    if (url) (*env)->ReleaseStringUTFChars(env, endpoint, url);
    rtsp_report(env, thiz, c->fd >= 0 ? RTSP_CONNECTED : RTSP_DISCONNECTED);
}

JNIEXPORT void JNICALL
Java_com_ixdenix_jni_RTSPClient_close(JNIEnv *env, jobject thiz) {
    jfieldID f = rtsp_field(env, thiz);
    if (f == NULL) return;
    rtsp_client *c = (rtsp_client *)(intptr_t)(*env)->GetLongField(env, thiz, f);
    if (c == NULL) return;
    if (c->fd >= 0) close(c->fd);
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
