package app.coroutine2;

/**
 * Markers of the project's suspend state machines: COROUTINE_SUSPENDED is returned by a step that
 * is waiting to be resumed; UNDECIDED and RESUMED are the states of a safe continuation.
 */
public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    /** True for this marker and for Kotlin's own suspension marker. */
    public static boolean isSuspended(Object outcome) {
        return outcome == COROUTINE_SUSPENDED
                || outcome == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
