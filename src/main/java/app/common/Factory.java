package app.common;

import kotlin.Lazy;

/**
 * A dependency of a loader that is created on first use (the HTTP call factory, the disk cache):
 * getValue creates it once and then returns the same object.
 */
public interface Factory extends Lazy<Object> {
}
