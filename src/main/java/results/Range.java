package results;

import android.view.Window;

import androidx.core.view.WindowCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A size along one axis of an image request (subclasses: a pixel count, or undefined), plus small
 * static helpers: completing a task from a call's status, and the status-bar icon style.
 */
public abstract class Range {

    protected Range() {
    }

    /**
     * Completes source with result when status is a success, otherwise fails it with an
     * ApiException carrying the status.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void complete(Status status, Object result, TaskCompletionSource source) {
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(new ApiException(status));
        }
    }

    /** light true draws dark status-bar icons (for a light background), false light icons. */
    public static void setStatusBarLight(Window window, boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
