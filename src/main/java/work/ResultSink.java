package work;

/**
 * Receives the result of a call run on a background thread (TaskRunner kind 2), on the thread of the
 * handler it was posted to (NotifyRunnable kind 10). The result is null when the call threw.
 */
public interface ResultSink {
    void accept(Object result);
}
