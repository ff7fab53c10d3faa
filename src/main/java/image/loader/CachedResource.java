/*
 * Resource that opens a path through an okio FileSystem on the first request and keeps the
 * buffered source for later calls. getResource and close are both synchronized on the instance, so
 * an open and a close never interleave. After close, getResource throws IllegalStateException.
 * Closing quietly closes the opened source, if any, and the optional backing stream.
 */
package image.loader;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;
import media.MediaTypeParser;
import bitmaps.ContentUris;

import java.io.Closeable;
import java.io.IOException;

public final class CachedResource extends ResourceBase {

	public final Path source;
	public final FileSystem decoder;
	public final String key;
	/** The backing stream, if present. It is closed when this resource is closed. */
	public final Closeable stream;

	public BufferedSource decodedResult;
	public boolean closed;

	public CachedResource(
			Path source,
			FileSystem decoder,
			String key,
			Closeable stream) {
		this.source = source;
		this.decoder = decoder;
		this.key = key;
		this.stream = stream;
	}

	@Override public BufferedSource getResource() throws IOException {
		synchronized (this) {
			if (closed) throw new IllegalStateException("closed");
			var decodedResult = this.decodedResult;
			if (decodedResult != null)
				return decodedResult;
			// The source is opened lazily and cached, so repeated calls return the same
			// BufferedSource and share its read position.
			decodedResult = Okio.buffer(decoder.source(source));
			this.decodedResult = decodedResult;
			return decodedResult;
		}
	}

	@Override public MediaTypeParser createResult() {
		return null;
	}

	@Override public synchronized void close() {
		closed = true;
		// Failures while closing are swallowed by closeQuietly and are not reported to the caller.
		if (decodedResult != null)
			ContentUris.closeQuietly(decodedResult);
		if (stream != null)
			ContentUris.closeQuietly(stream);
	}

}
