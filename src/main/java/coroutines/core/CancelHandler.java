package coroutines.core;

import app.functions.Transformer;

/** A completed state with an action to run on its cancellation (handler gets the cause). */
public final class CancelHandler {
    public final Transformer handler;

    public CancelHandler(Transformer handler) {
        this.handler = handler;
    }
}
