package app.egl;

/**
 * Unchecked exception that only carries a message string.
 */
public final class EglConfigException extends RuntimeException {
    public EglConfigException(String msg) {
        super(msg);
    }
}
