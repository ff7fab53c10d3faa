package errors

import app.dispatch2.FunctionDescriptor

/** The function that stands for one that could not be resolved: it has no parameters. */
class ErrorFunction : FunctionDescriptor {
    override val valueParameters: List<*>
        get() = emptyList<Any?>()
}
