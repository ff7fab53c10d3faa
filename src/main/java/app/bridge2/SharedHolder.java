/*
 * Holds one DefaultSink in a static field, created when the class is initialized.
 */
package app.bridge2;

public final class SharedHolder {
    public static final DefaultSink shared = new DefaultSink();
}
