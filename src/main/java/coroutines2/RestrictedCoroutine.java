package coroutines2;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

/**
 * Base class for a coroutine with restricted suspension; its context is always empty.
 */
public abstract class RestrictedCoroutine extends Tag {

    public RestrictedCoroutine(Continuation completion) {
        super(completion);
        // A null completion is accepted; any completion with a non-empty context is rejected.
        if (completion != null && completion.getContext() != EmptyContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    /**
     * Always EmptyContext, whatever context the completion carries.
     */
    @Override
    public final CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }
}
