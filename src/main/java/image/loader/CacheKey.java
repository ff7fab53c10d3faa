/*
 * Key object that stores its second constructor argument as size and builds its ScaleOptions from
 * the pixel size with 0 as the second argument.
 */
package image.loader;

import scaling.Defaults;
import scaling.ScaleOptions;

public final class CacheKey {
	public final ScaleOptions options;
	public final int size;

	public CacheKey(int pxSize, int awtFontStyle) {
		this.size = awtFontStyle;
		int defaultFlags = Defaults.DEFAULT_FLAGS;
		this.options = new ScaleOptions(pxSize, 0);
	}

	@Override public boolean equals(Object o) {
		return o instanceof CacheKey;
	}
	@Override public int hashCode() {
		return CacheKey.class.hashCode();
	}
}
