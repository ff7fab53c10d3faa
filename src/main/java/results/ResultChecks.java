package results;

/**
 * Checks of the value a suspended call resumes with: a failed Result is rethrown as it is, anything
 * else passes.
 */
public final class ResultChecks {

    private ResultChecks() {
    }

    /** Rethrows the exception held by a failed result. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** The failed result holding exception, in the form resumed state machines check with throwOnFailure. */
    public static Object failure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    public static void throwIfFailed(Object result) {
        throwOnFailure(result);
    }
}
