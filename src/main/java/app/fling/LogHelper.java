package app.fling;

import android.util.Log;

/**
 * Shared small helpers: log lines built from a StringBuilder plus one last value, toString pieces,
 * hash-code steps (result + value) * multiplier, checks of enum values stored as ints (0 meaning
 * null), and bit flags.
 */
public final class LogHelper {

    private LogHelper() {
    }

    // ---- logging: the builder gets the value appended and goes to the log under tag ----

    public static void log(StringBuilder sb, Object value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    public static void log(StringBuilder sb, int value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    public static void log(StringBuilder sb, long value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    public static void log(StringBuilder sb, float value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    public static void log(StringBuilder sb, double value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    public static void log(StringBuilder sb, boolean value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    /** Logs prefix followed by value. */
    public static void log(int value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logValue(int value, String prefix, String tag) {
        log(value, prefix, tag);
    }

    public static void logProgress(StringBuilder sb, int value, String tag) {
        log(sb, value, tag);
    }

    public static void logBytes(StringBuilder sb, int count, String tag) {
        log(sb, count, tag);
    }

    public static void logBuilder(StringBuilder sb, int value, String tag) {
        log(sb, value, tag);
    }

    public static void logAppended(StringBuilder sb, Object value, String tag) {
        log(sb, value, tag);
    }

    public static void appendLog(StringBuilder sb, Object value, String tag) {
        log(sb, value, tag);
    }

    public static void appendLog(StringBuilder sb, int value, String tag) {
        log(sb, value, tag);
    }

    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        log(sb, value, tag);
    }

    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        log(sb, value, tag);
    }

    public static void appendAndLog(StringBuilder sb, float value, String tag) {
        log(sb, value, tag);
    }

    public static void appendAndPrint(StringBuilder sb, Object value, String tag) {
        log(sb, value, tag);
    }

    public static void appendAndPrint(StringBuilder sb, int value, String tag) {
        log(sb, value, tag);
    }

    public static void appendAndPrint(StringBuilder sb, float value, String tag) {
        log(sb, value, tag);
    }

    /** A builder holding prefix, value and suffix, for the caller to extend. */
    public static StringBuilder buildMessage(Object value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder buildMessage(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    // ---- toString pieces ----

    /** A builder holding a, b and c, for the caller to extend. */
    public static StringBuilder concat(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /** The three parts as one string, the middle one by its toString (a message naming an object). */
    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    /** Appends the last value and the closing text, and returns the whole string. */
    public static String concat(String value, String end, StringBuilder sb) {
        return sb.append(value).append(end).toString();
    }

    public static String finish(String value, String end, StringBuilder sb) {
        return concat(value, end, sb);
    }

    public static String format(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String format(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String format(StringBuilder sb, long value, char end) {
        return sb.append(value).append(end).toString();
    }

    /** Appends a colour held as a long (ARGB in the upper 32 bits) and the next field's label. */
    public static void appendColor(long color, StringBuilder sb, String next) {
        sb.append("Color(").append(Long.toHexString(color >>> 32)).append(')').append(next);
    }

    // ---- hash codes ----

    public static int combineHash(int value, int result, int multiplier) {
        return (result + value) * multiplier;
    }

    public static int combineHash(Object value, int result, int multiplier) {
        return (result + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int combineFloatHash(int result, float value, int multiplier) {
        return (result + Float.hashCode(value)) * multiplier;
    }

    public static int hashWithBoolean(int result, int multiplier, boolean value) {
        return (result + Boolean.hashCode(value)) * multiplier;
    }

    /** (a - b) * c + d. */
    public static double interpolate(double a, double b, double c, double d) {
        return (a - b) * c + d;
    }

    public static float interpolate(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    // ---- enum values stored as ints: 0 is null, n is the entry with ordinal n - 1 ----

    public static void requireValid(int value, String name) {
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void validate(int value, String name) {
        requireValid(value, name);
    }

    public static int rankOf(int value) {
        return value - 1;
    }

    public static int subRankOf(int value) {
        return value - 1;
    }

    // ---- bit flags ----

    public static int toFlag(int bit) {
        return 1 << bit;
    }

    public static boolean hasFlag(int bit, int flags) {
        return (flags & (1 << bit)) != 0;
    }
}
