/*
 * Wraps a Throwable as an ordinary value that prints as the throwable's own text.
 */
package collections;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final String toString() {
        return this.exception.toString();
    }
}
