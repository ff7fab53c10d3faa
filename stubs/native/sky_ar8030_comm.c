/*
 * Stand-in for the remote-controller SDK library libsky_ar8030_comm.so
 * (com.galbedex.rcsdk.comm.AR8030Comm), built by the Maven build (antrun `build-native`).
 *
 * On the device this is a data "socket" carried by the AR8030 radio chip. Here each comm is a
 * plain TCP connection on this machine, so a drone/RC stand-in can sit at the other end:
 *   host = system property "ar8030.comm.host", else env AR8030_COMM_HOST, else 127.0.0.1
 *   port = (system property "ar8030.comm.port", else env AR8030_COMM_PORT, else 18030)
 *          + 10 * portIndex + channelIndex            (AirlinkModule's 0/1 -> 18031)
 * nativeCreateComm keeps the indices, nativeSocketOpen connects (false when nothing listens),
 * nativeSocketRead waits up to `timeout` ms and returns the bytes read (0 when none came, -1 when
 * the peer closed or on error), nativeSocketWrite returns the bytes written or -1,
 * nativeSocketClose closes the connection, nativeReleaseComm frees the comm.
 *
 * What it does not do: no radio, no USB, no AR8030 framing; bytes pass through unchanged.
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
#include <unistd.h>

#define DEFAULT_HOST "127.0.0.1"
#define DEFAULT_PORT 18030
#define CONNECT_TIMEOUT_MS 2000

typedef struct {
    int port_index;
    int channel_index;
    int fd;
} ar8030_comm;

static ar8030_comm *comm_of(jlong handle) {
    if (handle == 0 || handle == -1) return NULL;
    return (ar8030_comm *)(intptr_t)handle;
}

/* System property first (settable from tests), then environment, then the default. */
static void setting(JNIEnv *env, const char *prop, const char *envName, const char *def,
                    char *out, size_t outLen) {
    snprintf(out, outLen, "%s", def);
    const char *e = getenv(envName);
    if (e != NULL && *e) snprintf(out, outLen, "%s", e);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys == NULL) { (*env)->ExceptionClear(env); return; }
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) { (*env)->ExceptionClear(env); return; }
    jstring key = (*env)->NewStringUTF(env, prop);
    jstring v = key ? (jstring)(*env)->CallStaticObjectMethod(env, sys, get, key) : NULL;
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return; }
    if (v != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, v, NULL);
        if (s != NULL) {
            if (*s) snprintf(out, outLen, "%s", s);
            (*env)->ReleaseStringUTFChars(env, v, s);
        }
    }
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
            r = -1;
            if (poll(&pfd, 1, timeoutMs) == 1) {
                int err = 0;
                socklen_t len = sizeof err;
                getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
                if (err == 0) r = 0;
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

JNIEXPORT jlong JNICALL
Java_com_galbedex_rcsdk_comm_AR8030Comm_nativeCreateComm(JNIEnv *env, jobject thiz,
                                                         jint portIndex, jint channelIndex) {
    (void)env; (void)thiz;
    ar8030_comm *c = calloc(1, sizeof *c);
    if (c == NULL) return -1;
    c->port_index = portIndex;
    c->channel_index = channelIndex;
    c->fd = -1;
    return (jlong)(intptr_t)c;
}

JNIEXPORT jboolean JNICALL
Java_com_galbedex_rcsdk_comm_AR8030Comm_nativeSocketOpen(JNIEnv *env, jobject thiz, jlong handle) {
    (void)thiz;
    ar8030_comm *c = comm_of(handle);
    if (c == NULL) return JNI_FALSE;
    if (c->fd >= 0) return JNI_TRUE;
    char host[256], base[32], port[16];
    setting(env, "ar8030.comm.host", "AR8030_COMM_HOST", DEFAULT_HOST, host, sizeof host);
    char def[16];
    snprintf(def, sizeof def, "%d", DEFAULT_PORT);
    setting(env, "ar8030.comm.port", "AR8030_COMM_PORT", def, base, sizeof base);
    long p = strtol(base, NULL, 10) + 10L * c->port_index + c->channel_index;
    if (p <= 0 || p > 65535) return JNI_FALSE;
    snprintf(port, sizeof port, "%ld", p);
    c->fd = tcp_connect(host, port, CONNECT_TIMEOUT_MS);
    if (c->fd < 0) {
        fprintf(stderr, "sky_ar8030_comm: cannot connect to %s port %s (port %d, channel %d)\n",
                host, port, c->port_index, c->channel_index);
        return JNI_FALSE;
    }
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL
Java_com_galbedex_rcsdk_comm_AR8030Comm_nativeSocketRead(JNIEnv *env, jobject thiz, jlong handle,
                                                         jbyteArray buf, jint count, jint timeout) {
    (void)thiz;
    ar8030_comm *c = comm_of(handle);
    if (c == NULL || c->fd < 0 || buf == NULL || count <= 0) return -1;
    jsize len = (*env)->GetArrayLength(env, buf);
    if (count > len) count = len;
    struct pollfd pfd = { c->fd, POLLIN, 0 };
    int r = poll(&pfd, 1, timeout < 0 ? 0 : timeout);
    if (r == 0) return 0;
    if (r < 0) return errno == EINTR ? 0 : -1;
    char tmp[8192];
    if (count > (jint)sizeof tmp) count = (jint)sizeof tmp;
    ssize_t n = recv(c->fd, tmp, (size_t)count, MSG_DONTWAIT);
    if (n < 0) return (errno == EAGAIN || errno == EWOULDBLOCK || errno == EINTR) ? 0 : -1;
    if (n == 0) return -1; /* peer closed */
    (*env)->SetByteArrayRegion(env, buf, 0, (jsize)n, (const jbyte *)tmp);
    return (jint)n;
}

JNIEXPORT jint JNICALL
Java_com_galbedex_rcsdk_comm_AR8030Comm_nativeSocketWrite(JNIEnv *env, jobject thiz, jlong handle,
                                                          jbyteArray buf, jint count, jint timeout) {
    (void)thiz;
    ar8030_comm *c = comm_of(handle);
    if (c == NULL || c->fd < 0 || buf == NULL || count < 0) return -1;
    jsize len = (*env)->GetArrayLength(env, buf);
    if (count > len) count = len;
    jbyte *data = (*env)->GetByteArrayElements(env, buf, NULL);
    if (data == NULL) return -1;
    jint done = 0;
    while (done < count) {
        struct pollfd pfd = { c->fd, POLLOUT, 0 };
        int r = poll(&pfd, 1, timeout < 0 ? 0 : timeout);
        if (r <= 0) break;
        ssize_t n = send(c->fd, data + done, (size_t)(count - done), MSG_NOSIGNAL | MSG_DONTWAIT);
        if (n < 0) {
            if (errno == EAGAIN || errno == EWOULDBLOCK || errno == EINTR) continue;
            done = -1;
            break;
        }
        done += (jint)n;
    }
    (*env)->ReleaseByteArrayElements(env, buf, data, JNI_ABORT);
    return done;
}

JNIEXPORT jboolean JNICALL
Java_com_galbedex_rcsdk_comm_AR8030Comm_nativeSocketClose(JNIEnv *env, jobject thiz, jlong handle) {
    (void)env; (void)thiz;
    ar8030_comm *c = comm_of(handle);
    if (c == NULL || c->fd < 0) return JNI_FALSE;
    shutdown(c->fd, SHUT_RDWR);
    close(c->fd);
    c->fd = -1;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_galbedex_rcsdk_comm_AR8030Comm_nativeReleaseComm(JNIEnv *env, jobject thiz, jlong handle) {
    (void)env; (void)thiz;
    ar8030_comm *c = comm_of(handle);
    if (c == NULL) return;
    if (c->fd >= 0) close(c->fd);
    free(c);
}
