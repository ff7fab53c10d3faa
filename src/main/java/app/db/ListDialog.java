package app.db;

import coroutine.CoroutineRunner;

/**
 * Answers whether something is enabled, in general or for one CoroutineRunner (MockModeOp answers
 * both with its one flag).
 */
public interface ListDialog {
    boolean isEnabledFor(CoroutineRunner runner);

    boolean isEnabled();
}
