package coroutine;

/**
 * What an app.db.ListDialog is asked about in isEnabledFor (MockModeOp answers with its one flag
 * whatever it is given); no member of it is called.
 */
public interface CoroutineRunner {
}
