/*
 * Static logging facade that sends each message to Android's logcat and, when file writing is on,
 * also builds a timestamped line and posts it to a writer's handler. Every public v/d/i/w/e
 * overload funnels into the private log method. That method handles the file path first and the
 * logcat path second, each time finding the calling frame by walking the current stack past
 * Logcat's own frames. Two flags control output: sLogEnable gates logcat output below ERROR and is
 * mirrored to native code. sWriteLogEnable, together with a non-null writer, gates file output, so
 * setWriteLogEnabled must run before any file lines appear.
 */
package com.selrevio.imagetransmission.log;

import app.remote.DebugAdapter;
import app.action.Field;

import android.util.Log;

import java.util.Date;

public class Logcat {

    static {
        // Runs on first use of Logcat, so the native method is bound before setLogEnable can call
        // it; if the library cannot be loaded, class initialization fails.
        System.loadLibrary("softdecoder");
    }

    private Logcat() {}

    public static final String LOG_FOLDER = "SLog";

    private static final String TAG = "Logcat";
    private static final String PROCESS_NAME = "com.selrevio.imagetransmission";

    /**
     * Levels reuse android.util.Log's constants, so they pass straight to Log.println and compare
     * numerically; for example, WARN (5) is below ERROR (6).
     */
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG   = Log.DEBUG;
    public static final int INFO    = Log.INFO;
    public static final int WARN    = Log.WARN;
    public static final int ERROR   = Log.ERROR;
    public static final int ASSERT  = Log.ASSERT;

    /**
     * Defaults to on, so logcat output below ERROR appears until setLogEnable(false) is called;
     * file writing defaults to off.
     */
    private static boolean sLogEnable = true;
    private static boolean sWriteLogEnable;

    private static final DebugAdapter sLogcatPrinter = new DebugAdapter();
    /**
     * Created lazily by setWriteLogEnabled and never cleared, so a later call with a different
     * file name keeps the first writer.
     */
    private static Field sLogWriter;

    public static boolean isLogEnable() {
        return sLogEnable;
    }

    public static boolean isWriteLogEnabled() {
        return sWriteLogEnable;
    }

    /**
     * Updates the Java flag and the native side together so both layers agree.
     */
    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
        setNativeLogEnable(sLogEnable);
    }

    public static void v(final String message) {
        log(VERBOSE, TAG, message);
    }

    public static void v(final String tag, final String message) {
        log(VERBOSE, tag, message);
    }

    public static void d(final String message) {
        log(DEBUG, TAG, message);
    }

    public static void d(final String tag, final String message) {
        log(DEBUG, tag, message);
    }

    public static void i(final String message) {
        log(INFO, TAG, message);
    }

    public static void i(final String tag, final String message) {
        log(INFO, tag, message);
    }

    public static void w(final String message) {
        log(WARN, TAG, message);
    }

    public static void w(final String tag, final String message) {
        log(WARN, tag, message);
    }

    public static void e(final String message) {
        log(ERROR, TAG, message);
    }

    public static void e(final String tag, final String message) {
        log(ERROR, tag, message);
    }

    /**
     * Only the throwable's stack frames are appended, one per line, after the bracketed message;
     * its own message and cause are not included, and throwable must be non-null.
     */
    public static void d(final String tag, final String message, final Throwable throwable) {
        StringBuilder stringBuilder = new StringBuilder();
        StackTraceElement[] stackTraceArray = throwable.getStackTrace();
        for (StackTraceElement stackTrace : stackTraceArray) {
            stringBuilder.append(stackTrace.toString()).append("\n");
        }
        log(DEBUG, tag, "[" + message + "]" + stringBuilder);
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        StringBuilder stringBuilder = new StringBuilder();
        StackTraceElement[] stackTraceArray = throwable.getStackTrace();
        for (StackTraceElement stackTrace : stackTraceArray) {
            stringBuilder.append(stackTrace.toString()).append("\n");
        }
        log(ERROR, tag, "[" + message + "]" + stringBuilder);
    }

    private static void log(final int priority,
                            final String tag,
                            final String message) {

        // File output does not depend on sLogEnable, because it runs before the logcat gate: with
        // logging disabled, a DEBUG line is still written when file writing is on.
        if (sWriteLogEnable && sLogWriter != null) {
            // Any priority outside the six constants is labelled UNKNOWN.
            String level = "UNKNOWN";
            switch (priority) {
                case VERBOSE:
                    level = "VERBOSE";
                    break;
                case DEBUG:
                    level = "DEBUG";
                    break;
                case INFO:
                    level = "INFO";
                    break;
                case WARN:
                    level = "WARN";
                    break;
                case ERROR:
                    level = "ERROR";
                    break;
                case ASSERT:
                    level = "ASSERT";
                    break;
            }

            String supplement;
            StringBuilder stringBuilder = new StringBuilder();
            // The writer's single Date is mutated and then formatted, so the lock keeps concurrent
            // callers from stamping each other's time.
            synchronized (sLogWriter) {
                Date date = sLogWriter.date;
                date.setTime(System.currentTimeMillis());
                stringBuilder.append(sLogWriter.dateFormat.format(date)).append(" ");
            }
            stringBuilder.append(android.os.Process.myPid()).append("-").append(android.os.Process.myTid()).append(" ");
            stringBuilder.append(level).append("/").append(tag).append(": ");

            // The caller is the first stack frame after the Logcat frames
            boolean found = false;
            StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
            // If no non-Logcat frame follows a Logcat frame, index stays 0 and the first stack
            // entry is reported.
            int index = 0;
            for (int i = 0, length = stackTraces.length; i < length; i++) {
                boolean isCallerClass = stackTraces[i].getClassName().equals(Logcat.class.getName());
                if (!found) {
                    if (isCallerClass) {
                        found = true;
                    }
                } else if (!isCallerClass) {
                    index = i;
                    break;
                }
            }

            // The finished line reads like "time pid-tid DEBUG/tag: Foo.java[42]: Foo.bar
            // message".
            stringBuilder.append(stackTraces[index].getFileName()).append("[").append(stackTraces[index].getLineNumber()).append("]: ");
            String className = stackTraces[index].getClassName();
            // Strips the package, so "com.x.Foo" becomes "Foo"; a name without a dot gives
            // lastIndexOf -1, so substring(0) keeps it whole.
            className = className.substring(className.lastIndexOf(".") + 1);
            stringBuilder.append(className).append(".").append(stackTraces[index].getMethodName()).append(" ").append(message).append("\n");
            supplement = stringBuilder.toString();
            // Only formatting happens on the calling thread; the finished line is posted to the
            // writer's handler as message code 1.
            sLogWriter.handler.sendMessage(sLogWriter.handler.obtainMessage(1, supplement));
        }

        // Errors and asserts are always printed; lower priorities only when logging is enabled
        if (priority < ERROR && !isLogEnable()) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // The frame search is repeated here because the file branch's result is scoped inside it,
        // and that branch does not run when file writing is off.
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        boolean found = false;
        int index = 0;
        for (int i = 0; i < stackTraces.length; i++) {
            boolean isCallerClass = stackTraces[i].getClassName().equals(Logcat.class.getName());
            if (!found) {
                if (isCallerClass) {
                    found = true;
                }
            } else if (!isCallerClass) {
                index = i;
                break;
            }
        }
        String className = stackTraces[index].getClassName();
        // The logcat text reads like "Foo.bar: message  (Foo.java:42)", with the tag passed to
        // logcat separately.
        Log.println(priority, tag,
                stringBuilder.append(className.substring(className.lastIndexOf(".") + 1)).append(".")
                        .append(stackTraces[index].getMethodName()).append(": ").append(message).append("  (")
                        .append(stackTraces[index].getFileName()).append(":").append(stackTraces[index].getLineNumber()).append(")")
                        .toString());
    }

    public static void setWriteLogEnabled(boolean isEnabled) {
        // Disabling keeps the existing writer, so re-enabling reuses it rather than creating a new
        // one.
        sWriteLogEnable = isEnabled;
        if (sWriteLogEnable) {
            if (sLogWriter == null) {
                sLogWriter = new Field(null);
            }
        }
    }

    /**
     * The file name takes effect only when no writer exists yet; otherwise only the flag changes.
     */
    public static void setWriteLogEnabled(String fileName, boolean isEnabled) {
        sWriteLogEnable = isEnabled;
        if (sWriteLogEnable) {
            if (sLogWriter == null) {
                sLogWriter = new Field(fileName);
            }
        }
    }

    /**
     * Resolved from the library loaded in the static initializer.
     */
    private static native void setNativeLogEnable(boolean enable);
}
