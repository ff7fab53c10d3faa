/*
 * Stand-in for the remote-controller SDK library libsky_serialport.so
 * (com.galbedex.rcsdk.comm.SerialPort), built by the Maven build (antrun `build-native`).
 *
 * What it does: open() opens the given path read/write (a real tty, a pty such as one made by
 * socat or a drone stand-in, a FIFO, or any file), and when the path is a terminal sets it raw
 * with the requested baud rate, data bits (5-8), parity (0 none, 1 odd, 2 even), stop bits (1/2),
 * flow control (0 none, 1 RTS/CTS, 2 XON/XOFF) and vtime (>= 0: VTIME in tenths of a second with
 * VMIN 0; -1 leaves blocking reads); `flags` are OR-ed into open(2)'s flags. It returns a
 * java.io.FileDescriptor for the opened file, or null on any failure (as the Java side expects).
 * close() closes the descriptor held in the object's mFd and marks it invalid (-1).
 *
 * What it does not do: no su/chmod of device nodes, no device is emulated; whatever is at the
 * other end of the path is what the app talks to.
 */
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <string.h>
#include <termios.h>
#include <unistd.h>

static speed_t baud_to_speed(int baud) {
    switch (baud) {
    case 1200: return B1200;     case 2400: return B2400;     case 4800: return B4800;
    case 9600: return B9600;     case 19200: return B19200;   case 38400: return B38400;
    case 57600: return B57600;   case 115200: return B115200; case 230400: return B230400;
#ifdef B460800
    case 460800: return B460800;
#endif
#ifdef B500000
    case 500000: return B500000;
#endif
#ifdef B921600
    case 921600: return B921600;
#endif
#ifdef B1000000
    case 1000000: return B1000000;
#endif
#ifdef B1500000
    case 1500000: return B1500000;
#endif
#ifdef B2000000
    case 2000000: return B2000000;
#endif
#ifdef B3000000
    case 3000000: return B3000000;
#endif
#ifdef B4000000
    case 4000000: return B4000000;
#endif
    default: return 0;
    }
}

static jfieldID fd_field(JNIEnv *env, jclass fdClass) {
    /* OpenJDK names the int "fd"; Android's libcore names it "descriptor". */
    jfieldID id = (*env)->GetFieldID(env, fdClass, "fd", "I");
    if (id == NULL) {
        (*env)->ExceptionClear(env);
        id = (*env)->GetFieldID(env, fdClass, "descriptor", "I");
    }
    return id;
}

static int configure_tty(int fd, speed_t speed, int dataBits, int parity, int stopBits,
                         int flowCon, int vtime) {
    struct termios t;
    if (tcgetattr(fd, &t) != 0) return -1;
    cfmakeraw(&t);
    cfsetispeed(&t, speed);
    cfsetospeed(&t, speed);
    t.c_cflag |= CLOCAL | CREAD;
    t.c_cflag &= ~CSIZE;
    switch (dataBits) {
    case 5: t.c_cflag |= CS5; break;
    case 6: t.c_cflag |= CS6; break;
    case 7: t.c_cflag |= CS7; break;
    case 8: t.c_cflag |= CS8; break;
    default: return -2;
    }
    switch (parity) {
    case 0: t.c_cflag &= ~PARENB; break;
    case 1: t.c_cflag |= PARENB | PARODD; t.c_iflag |= INPCK; break;
    case 2: t.c_cflag |= PARENB; t.c_cflag &= ~PARODD; t.c_iflag |= INPCK; break;
    default: return -2;
    }
    switch (stopBits) {
    case 1: t.c_cflag &= ~CSTOPB; break;
    case 2: t.c_cflag |= CSTOPB; break;
    default: return -2;
    }
    switch (flowCon) {
    case 0: t.c_cflag &= ~CRTSCTS; t.c_iflag &= ~(IXON | IXOFF | IXANY); break;
    case 1: t.c_cflag |= CRTSCTS; break;
    case 2: t.c_iflag |= IXON | IXOFF | IXANY; break;
    default: return -2;
    }
    if (vtime >= 0) {
        t.c_cc[VTIME] = (cc_t)(vtime > 255 ? 255 : vtime);
        t.c_cc[VMIN] = 0;
    }
    tcflush(fd, TCIOFLUSH);
    return tcsetattr(fd, TCSANOW, &t);
}

JNIEXPORT jobject JNICALL
Java_com_galbedex_rcsdk_comm_SerialPort_open(JNIEnv *env, jobject thiz, jstring path, jint baudRate,
                                             jint dataBits, jint parity, jint stopBits,
                                             jint flowCon, jint vtime, jint flags) {
    (void)thiz;
    if (path == NULL) return NULL;
    speed_t speed = baud_to_speed(baudRate);
    if (speed == 0) {
        fprintf(stderr, "sky_serialport: unsupported baud rate %d\n", (int)baudRate);
        return NULL;
    }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    if (p == NULL) return NULL;
    int fd = open(p, O_RDWR | O_NOCTTY | O_CLOEXEC | flags);
    if (fd < 0) {
        fprintf(stderr, "sky_serialport: cannot open %s: %s\n", p, strerror(errno));
        (*env)->ReleaseStringUTFChars(env, path, p);
        return NULL;
    }
    if (isatty(fd)) {
        int r = configure_tty(fd, speed, dataBits, parity, stopBits, flowCon, vtime);
        if (r != 0) {
            fprintf(stderr, "sky_serialport: cannot configure %s (%s)\n", p,
                    r == -2 ? "bad data bits/parity/stop bits/flow control" : strerror(errno));
            close(fd);
            (*env)->ReleaseStringUTFChars(env, path, p);
            return NULL;
        }
    }
    (*env)->ReleaseStringUTFChars(env, path, p);

    jclass c = (*env)->FindClass(env, "java/io/FileDescriptor");
    jmethodID ctor = c ? (*env)->GetMethodID(env, c, "<init>", "()V") : NULL;
    jfieldID f = c ? fd_field(env, c) : NULL;
    jobject o = (ctor && f) ? (*env)->NewObject(env, c, ctor) : NULL;
    if (o == NULL) {
        close(fd);
        return NULL;
    }
    (*env)->SetIntField(env, o, f, fd);
    return o;
}

JNIEXPORT void JNICALL
Java_com_galbedex_rcsdk_comm_SerialPort_close(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    jfieldID mFd = (*env)->GetFieldID(env, c, "mFd", "Ljava/io/FileDescriptor;");
    if (mFd == NULL) return;
    jobject fdObj = (*env)->GetObjectField(env, thiz, mFd);
    if (fdObj == NULL) return;
    jfieldID f = fd_field(env, (*env)->GetObjectClass(env, fdObj));
    if (f == NULL) return;
    int fd = (*env)->GetIntField(env, fdObj, f);
    /* -1 afterwards, so a later stream close never closes a reused descriptor number */
    (*env)->SetIntField(env, fdObj, f, -1);
    if (fd >= 0) close(fd);
}
