package results;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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

    /**
     * Draws drawable into a new ARGB_8888 bitmap. Its intrinsic size (512 when it has none) is
     * scaled to fit inside width x height (0 keeps the source size along that axis), and the
     * result is kept within widthLimit x heightLimit. The drawable's bounds are restored after.
     */
    public static Bitmap toBitmap(Drawable drawable, int width, int height, int widthLimit, int heightLimit) {
        int srcWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 512;
        int srcHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 512;
        int dstWidth = width > 0 ? width : srcWidth;
        int dstHeight = height > 0 ? height : srcHeight;
        double scale = Math.min((double) dstWidth / srcWidth, (double) dstHeight / srcHeight);
        int outWidth = Math.max(1, Math.min((int) Math.round(scale * srcWidth), widthLimit));
        int outHeight = Math.max(1, Math.min((int) Math.round(scale * srcHeight), heightLimit));
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Rect oldBounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, outWidth, outHeight);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);
        return bitmap;
    }
}
