package logging;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Debug log of the popup animations: off by default; when enabled, log(level, tag, messages)
 * writes the messages joined by spaces at the given level (0 verbose, 1 info, 2 warn, 3 error,
 * anything else debug).
 */
public final class DebugLog {

    private static final String DEFAULT_TAG = "BasePopup";

    /** Whether debug messages are written. */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    private DebugLog() {
    }

    public static void setEnabled(boolean on) {
        enabled.set(on);
    }

    public static void log(int level, String tag, Object[] messages) {
        if (!enabled.get()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (messages != null) {
            for (Object message : messages) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(message);
            }
        }
        String t = tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
        String text = sb.toString();
        switch (level) {
            case 0:
                Log.v(t, text);
                break;
            case 1:
                Log.i(t, text);
                break;
            case 2:
                Log.w(t, text);
                break;
            case 3:
                Log.e(t, text);
                break;
            default:
                Log.d(t, text);
                break;
        }
    }
}
