/*
 * Mutable settings holder whose fastest interval feeds the request built by LocationRequestHolder.
 */
package app.location.compat;

public final class LocationConfig {
    public long fastestInterval;
}
