/*
 * Mutable start/end pair of longs, zero when built without arguments.
 */
package app.block;

public final class TimeRange {
    public long end;
    public long start;

    public TimeRange(long j, long j2, int i) {
        this.start = j;
        this.end = j2;
    }

    public TimeRange() {
    }
}
