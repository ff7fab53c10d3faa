/*
 * Stateless singleton; ProviderContract.EMPTY refers to its INSTANCE.
 */
package app.util;

public final class EmptyMarker {
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}
