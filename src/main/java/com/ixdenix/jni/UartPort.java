/*
 * Opens a serial device through native code at a fixed 115200 baud and keeps the resulting
 * FileDescriptor until closePort passes it back to native close.
 */
package com.ixdenix.jni;

import java.io.FileDescriptor;
import java.io.IOException;

public final class UartPort {
    static {
        System.loadLibrary("eftlib");
    }

    @SuppressWarnings("JniMissingFunction")
    private static native FileDescriptor open(String path, int baudrate);

    @SuppressWarnings("JniMissingFunction")
    private static native void close(FileDescriptor fd);

    public final FileDescriptor fileDescriptor;

    /**
     * @param path Such as /dev/ttyS0
     */
    public UartPort(String path) throws IOException {
        fileDescriptor = open(path, 115200);
        // A null descriptor from native open means failure, so the constructor throws and a built
        // instance never holds a null descriptor.
        if (fileDescriptor == null) {
            throw new IOException("cannot open "+path);
        }
    }

    public final void closePort() {
        close(fileDescriptor);
    }
}
