/*
 * Converts System.nanoTime() to whole milliseconds, truncating, which suits measuring intervals
 * but not wall-clock time.
 */
package com.galbedex.rcsdk.util;

public final class MillisClock {

    public static final long NANOS_PER_MILLI = 1000000L;

    public static long nanoTimeMillis() {
        return System.nanoTime() / 1000000;
    }
}
