/*
 * Value that pairs a BitmapDrawable with whether it came from the cache; equals and hashCode both
 * use the two fields.
 */
package image.loader;

import android.graphics.drawable.BitmapDrawable;

public final class DrawableResult {
	public final BitmapDrawable drawable;
	/** Whether the result was cached. */
	public final boolean fromCache;

	public DrawableResult(BitmapDrawable drawable, boolean fromCache) {
		this.drawable = drawable;
		this.fromCache = fromCache;
	}

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		// drawable must not be null, since equals and hashCode call its methods directly.
		return o instanceof DrawableResult that
				&& this.drawable.equals(that.drawable)
				&& this.fromCache == that.fromCache;
	}

	@Override public int hashCode() {
		int result = drawable.hashCode();
		result = 31 * result + Boolean.hashCode(fromCache);
		return result;
	}
}
