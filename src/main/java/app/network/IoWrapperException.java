/*
 * Unchecked exception that lets an IOException travel as a RuntimeException; the constructor
 * stores it as the cause and in both fields.
 */
package app.network;

import java.io.IOException;

public final class IoWrapperException extends RuntimeException {
    public final IOException cause;
    public IOException ioCause;

    public IoWrapperException(IOException cause) {
        super(cause);
        this.ioCause = cause;
        this.cause = cause;
    }
}
