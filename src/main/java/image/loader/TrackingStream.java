package image.loader;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;
import okio.BufferedSource;
import handlers.ClickHandler;

import java.io.IOException;

/**
 * Forwarding source that keeps the exception thrown by a read: in state 0 it
 * is stored in {@link #target}, in state 1 an {@link IOException} is handed
 * to the {@link ClickHandler} held in {@link #target}.
 */
public final class TrackingStream extends ForwardingSource {
	public Object target;
	public final int state;
	public TrackingStream(Source delegate) {
		super(delegate);
		state = 0;
	}

	public TrackingStream(ClickHandler handler,BufferedSource delegate) {
		super(delegate);
		state = 1;
		target = handler;
	}

	/**
	 * The exception is rethrown in both states, so callers still see the failure.
	 */
	@Override
	public long read(Buffer sink, long byteCount) throws IOException {
		switch (state) {
		// Only an IOException is recorded here; other exceptions pass through untouched.
		default -> {
			try {
				return super.read(sink, byteCount);
			} catch (IOException e) {
				var x = (ClickHandler) target;
				x.lastError = e;
				throw e;
			}
		}
		// Any exception is stored here, replacing the stream held in target.
		case 0 -> {
			try {
				return super.read(sink, byteCount);
			} catch (Exception e) {
				target = e;
				throw e;
			}
		}}
	}
}
