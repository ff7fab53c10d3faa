package app.render;

import android.util.Log;

/**
 * The map SDK's error log, as its render thread (RenderThread) writes it: a message formatted with
 * its arguments. (n4.Tag, the map SDK's keep annotation, is another class.)
 */
public final class Tag {
    private Tag() {
    }

    public static void error(String format, Object... args) {
        Log.e("NaverMap", String.format(format, args));
    }
}
