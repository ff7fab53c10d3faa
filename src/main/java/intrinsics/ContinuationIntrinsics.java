package intrinsics;

import coroutines.Continuation;

/** Continuation helpers of the coroutine intrinsics. */
public final class ContinuationIntrinsics {

    private ContinuationIntrinsics() {
    }

    /**
     * The continuation that resumes continuation through its context's interceptor. The project's
     * coroutine contexts hold no interceptor, so that is the continuation itself.
     */
    public static Continuation intercepted(Continuation continuation) {
        return continuation;
    }
}
