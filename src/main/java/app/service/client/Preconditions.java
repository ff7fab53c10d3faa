package app.service.client;

import android.os.Looper;
import android.text.TextUtils;

import binder.MainThreadHandler;

/**
 * Static argument and state checks that throw standard runtime exceptions when a condition fails,
 * plus a null-safe equality helper used by the parcelable value classes.
 */
public abstract class Preconditions {
    public static boolean sRequired;
    public static int sCount;
    public static final Object LOCK = new Object();

    /**
     * The identity test covers the both-null case; a null first argument against a non-null second
     * returns false, and otherwise the first argument's equals decides.
     */
    public static boolean equal(Object o, Object o2) {
        if (o == o2) {
            return true;
        }
        if (o != null) {
            return o.equals(o2);
        }
        return false;
    }

    public static void checkNotNull(Object o) {
        if (o == null) {
            throw new NullPointerException("null reference");
        }
    }

    public static void checkNotNullWithMessage(String message, Object o) {
        if (o == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkState(String message, boolean z) {
        if (!z) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkMainThread(MainThreadHandler handler) {
        // Compares the calling thread's Looper with the handler's. A thread without a Looper
        // yields null here, which produces the "null current looper" text in the message.
        Looper myLooper = Looper.myLooper();
        Looper looper = handler.getLooper();
        if (myLooper != looper) {
            String str = "null current looper";
            if (myLooper != null) {
                str = myLooper.getThread().getName();
            }
            throw new IllegalStateException("Must be called on " + looper.getThread().getName() + " thread, but got " + str + ".");
        }
    }

    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(String message, boolean z) {
        if (!z) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkArgumentFormat(boolean z, String str, Object... objArr) {
        if (!z) {
            // Formatting happens only when the check fails.
            throw new IllegalArgumentException(String.format(str, objArr));
        }
    }

    public static void checkNotEmpty(String str) {
        // TextUtils.isEmpty rejects both null and zero-length strings.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }
}
