/*
 * Mutable holder for one long timestamp, zero until assigned.
 */
package app.block;

public final class TimestampHolder {
    public long timestamp;
}
