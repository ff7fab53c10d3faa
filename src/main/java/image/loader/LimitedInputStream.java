/*
 * Delegates every read, skip and close to the wrapped stream. available() starts at
 * 1024*1024*1024, which is 1073741824, and drops to 0 once a read returns -1.
 */
package image.loader;

import java.io.IOException;
import java.io.InputStream;

// Reports a large available() count until the wrapped stream reaches its end.

public final class LimitedInputStream extends InputStream {
	public final InputStream wrapped;
	/**
	 * The value stays the same while bytes are read; only a read that returns -1 sets it to 0.
	 */
	public int remaining = 1024 * 1024 * 1024;

	public LimitedInputStream(InputStream in) {
		wrapped = in;
	}

	@Override
	public int available() {
		return remaining;
	}

	@Override
	public void close() throws IOException {
		wrapped.close();
	}


	@Override
	public int read() throws IOException {
		var b = wrapped.read();
		if (b == -1)
			remaining = 0;
		return b;
	}

	@Override
	public long skip(long n) throws IOException {
		// skip leaves remaining unchanged, even when the wrapped stream has reached its end.
		return wrapped.skip(n);
	}

	@Override
	public int read(byte[] b) throws IOException {
		var i = wrapped.read(b);
		if (i == -1)
			remaining = 0;
		return i;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		var i = wrapped.read(b, off, len);
		if (i == -1)
			remaining = 0;
		return i;
	}
}
