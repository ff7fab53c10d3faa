package bitmaps;

import android.graphics.Bitmap;
import android.os.Build;

import java.io.Closeable;

/**
 * Helpers of the image loader: the default bitmap config and a close that ignores failures.
 */
public final class ContentUris {

	/** Hardware bitmaps where the platform has them (API 26+), else ARGB_8888. */
	public static final Bitmap.Config config =
			Build.VERSION.SDK_INT >= 26 ? Bitmap.Config.HARDWARE : Bitmap.Config.ARGB_8888;

	private ContentUris() {
	}

	/** Closes closeable; a checked exception from close is dropped, a RuntimeException is rethrown. */
	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception ignored) {
		}
	}
}
