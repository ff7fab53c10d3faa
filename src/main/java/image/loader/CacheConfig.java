/*
 * Immutable pair of an enabled flag and a maximum size; DEFAULT is disabled with a size of 0.
 */
package image.loader;

public final class CacheConfig {

	public final boolean enabled;
	public final int maxSize;

	public CacheConfig(boolean enabled, int maxSize) {
		this.enabled = enabled;
		this.maxSize = maxSize;
	}

	public static final CacheConfig DEFAULT = new CacheConfig(false,0);
}
