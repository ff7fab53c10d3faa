/*
 * Defines a timed byte-buffer write and read contract for a communication port.
 */
package app.core3;

import java.io.IOException;

public interface PortStream {
    int write(int timeout, byte[] buffer) throws IOException;

    int read(int timeout, byte[] buffer) throws IOException;
}
