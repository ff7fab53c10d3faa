/*
 * Casts its argument to LambdaReceiver, which throws if the cast fails, and otherwise returns
 * Unit.
 */
package app.runtime

import app.functions.Transformer
import app.scope.LambdaReceiver
import kotlin.jvm.internal.Lambda

object UnitLambda : Lambda<Any?>(1), Transformer {
    override fun invoke(arg: Any?): Any? {
        val receiver = arg as LambdaReceiver
        return Unit
    }
}
