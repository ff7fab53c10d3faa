/*
 * MediaTypeParser subtype that only carries an int size in bytes.
 */
package image.loader;

import media.MediaTypeParser;

public final class FontKey extends MediaTypeParser {
	public final int sizeBytes;
	public FontKey(int sizeBytes) {
		this.sizeBytes = sizeBytes;
	}

}
