/*
 * Closeable resource contract: getResource returns a BufferedSource and may throw IOException, and
 * createResult returns a MediaTypeParser.
 */
package image.loader;

import okio.BufferedSource;
import media.MediaTypeParser;

import java.io.Closeable;
import java.io.IOException;

public abstract class ResourceBase implements Closeable {
	public abstract MediaTypeParser createResult();
	public abstract BufferedSource getResource() throws IOException;
}
