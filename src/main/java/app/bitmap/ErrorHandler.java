/*
 * Registers as the coroutine exception handler for a NaviInsertAdapter. handleException ignores
 * both the error and the context. It only calls getClass on the target, which throws
 * NullPointerException if the target is null.
 */
package app.bitmap;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorHandler extends AbstractCoroutineContextElement
    implements CoroutineExceptionHandler {
    public final NaviInsertAdapter target;

    /**
     * The element is always keyed by CoroutineExceptionHandler.Key; only the target differs between instances.
     */
    public ErrorHandler(NaviInsertAdapter target) {
        super(CoroutineExceptionHandler.Key);
        this.target = target;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable error) {
        this.target.getClass();
    }
}
