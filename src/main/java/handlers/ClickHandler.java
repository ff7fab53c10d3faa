package handlers;

import java.io.IOException;

/**
 * Receives the IOException that a read through a TrackingStream (state 1) failed with, so the
 * owner can rethrow it later although the reader swallowed it.
 */
public class ClickHandler {
	public IOException lastError;
}
