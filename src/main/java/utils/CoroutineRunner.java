package utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Display-size helpers for code without a Context: the system display metrics and dp to px.
 */
public final class CoroutineRunner {

    /** Metrics of the default display. */
    public static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    private CoroutineRunner() {
    }

    /** dp converted to pixels with the display density. */
    public static float dpToPx(float dp) {
        return dp * metrics.density;
    }
}
