package app.gen

import app.functions.Transformer

/** Calls into handlers that must not throw through the caller (a channel's undelivered-element handler). */
object SafeCalls {
    /**
     * Runs [handler] on [element] and returns what it threw, wrapped with the element it failed
     * for; when [previous] (an earlier failure of the same delivery) is given, a new failure is
     * added to it as suppressed and [previous] is returned. Null when the handler returned.
     */
    @JvmStatic
    fun invokeCatching(handler: Transformer, element: Any?, previous: Throwable?): Throwable? {
        try {
            handler.invoke(element)
        } catch (ex: Throwable) {
            if (previous != null && previous.cause !== ex) {
                previous.addSuppressed(ex)
            } else {
                return RuntimeException("Exception in undelivered element handler for $element", ex)
            }
        }
        return previous
    }
}
