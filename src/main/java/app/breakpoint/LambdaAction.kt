/*
 * Wraps an optional no-argument lambda and runs it in one of two ways, chosen by mode.
 */
package app.breakpoint

import kotlin.jvm.internal.Lambda
import app.holder.ValueHolder
import values.Wrapper

/**
 * Takes a lambda as it's function
 */
class LambdaAction(val node: (() -> Any?)?, val view: Int) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (view) {
            // Mode 0 runs the lambda only for its effect and returns Unit, even when there is no
            // lambda.
            0 -> {
                if (node != null) {
                    node.invoke()
                    return Unit
                }
                return Unit
            }

            else -> {
                // Other modes need a lambda that returns a ValueHolder, and a Wrapper result comes
                // back unwrapped.
                val g = node!!.invoke() as ValueHolder
                return if (g is Wrapper) {
                    g.unwrap()
                } else {
                    g
                }
            }
        }
    }

}
