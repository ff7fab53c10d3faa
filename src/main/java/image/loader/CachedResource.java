package image.loader;

import buffers.ByteSource;
import buffers.DecodedResult;
import buffers.Decoder;
import buffers.SourceBuffer;
import app.common.LazyFactory;
import media.MediaTypeParser;
import bitmaps.ContentUris;

import java.io.Closeable;

public final class CachedResource extends ResourceBase {

	public final ByteSource source;
	public final Decoder decoder;
	public final String key;
	/** The backing stream, if present. It is closed when this resource is closed. */
	public final Closeable stream;

	public DecodedResult decodedResult;
	public boolean closed;

	public CachedResource(
			ByteSource source,
			Decoder decoder,
			String key,
			Closeable stream) {
		this.source = source;
		this.decoder = decoder;
		this.key = key;
		this.stream = stream;
	}

	/**
	 * Decodes once under the lock and keeps the result, so later calls return the same buffer.
	 */
	@Override public SourceBuffer getResource() {
		synchronized (this) {
			// Rejects use after close so a closed resource is never decoded again.
			if (closed) throw new IllegalStateException("closed");
			var decodedResult = this.decodedResult;
			if (decodedResult != null)
				return decodedResult;
			decodedResult = LazyFactory.wrap(decoder.decode(source));
			this.decodedResult = decodedResult;
			return decodedResult;
		}
	}

	@Override public MediaTypeParser createResult() {
		return null;
	}

	/**
	 * Marks closed first, then releases the decoded result and the stream, ignoring close
	 * failures.
	 */
	@Override public synchronized void close() {
		closed = true;
		if (decodedResult != null)
			ContentUris.closeQuietly(decodedResult);
		if (stream != null)
			ContentUris.closeQuietly(stream);
	}

}
