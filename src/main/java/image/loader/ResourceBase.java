package image.loader;

import buffers.SourceBuffer;
import media.MediaTypeParser;

import java.io.Closeable;

/**
 * A closeable resource that can expose its buffer or build a result.
 */
public abstract class ResourceBase implements Closeable {
	public abstract MediaTypeParser createResult();
	public abstract SourceBuffer getResource();
}
