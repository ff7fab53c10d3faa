package app.bitmap;

/**
 * The bitmap decoder whose coroutine context carries an {@link ErrorHandler} and whose suspended
 * decode keeps its state in a {@link DecodeJob}; ErrorHandler calls none of its members.
 */
public class NaviInsertAdapter {
}
