/*
 * Holds one shared Paint with anti-aliasing and bitmap filtering turned on.
 */
package image.loader;

import android.graphics.Paint;

public abstract class ImagePaints {

	public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
}
