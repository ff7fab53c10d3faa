/*
 * Formats a millisecond count as a compact duration such as "1d2h3m4s5ms" and appends it to a
 * caller's StringBuilder. It also exposes a shared StringBuilder with capacity 33, which the
 * static initializer creates.
 */
package app.location2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DurationFormatter
{
    public static final StringBuilder builder;

    static
    {
        Locale locale = Locale.ROOT;
        new SimpleDateFormat("MM-dd HH:mm:ss.SSS", locale);
        new SimpleDateFormat("MM-dd HH:mm:ss", locale);
        builder = new StringBuilder(33);
    }

    /**
     * Units are emitted from largest to smallest, and a unit appears only when the remainder
     * reaches it, so 3600000 gives "1h" and 90061001 gives "1d1h1m1s1ms". Zero yields "0s", and
     * negative values get a leading "-".
     */
    public static void appendDuration(long millis, StringBuilder target)
    {
        boolean equals = false;
        if (millis == 0L)
        {
            target.append("0s");
            return;
        }
        int reserve = 27;
        // This reserves room for the longest output up front, so the appends below do not grow the
        // buffer piecemeal.
        target.ensureCapacity(target.length() + reserve);
        long magnitude = millis;
        if (magnitude < 0L)
        {
            target.append("-");
            if (magnitude != Long.MIN_VALUE)
            {
                magnitude = -magnitude;
                equals = false;
            }
            else
            {
                // Long.MIN_VALUE cannot be negated; its sub-day remainder is set below
                magnitude = Long.MAX_VALUE;
                equals = true;
            }
        }
        long remaining = magnitude;
        if (remaining >= 86400000L)
        {
            target.append(remaining / 86400000L);
            target.append("d");
            remaining = remaining % 86400000L;
        }
        // For Long.MIN_VALUE, the day count above came from Long.MAX_VALUE, one less than the true
        // magnitude. The fixed remainder here replaces MAX_VALUE's own sub-day remainder.
        if (true == equals)
        {
            remaining = 25975808L;
        }
        if (remaining >= 3600000L)
        {
            target.append(remaining / 3600000L);
            target.append("h");
            remaining = remaining % 3600000L;
        }
        if (remaining >= 60000L)
        {
            target.append(remaining / 60000L);
            target.append("m");
            remaining = remaining % 60000L;
        }
        if (remaining >= 1000L)
        {
            target.append(remaining / 1000L);
            target.append("s");
            remaining = remaining % 1000L;
        }
        if (remaining > 0L)
        {
            target.append(remaining);
            target.append("ms");
        }
    }
}
