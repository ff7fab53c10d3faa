/*
 * Reads the MutableValue afresh on each invoke and casts it, either to a Transformer wrapped in a
 * LazyHolder or to a Thunk whose result must be a LazyListItemProvider.
 */
package app.lazy

import app.functions.Thunk
import app.functions.Transformer
import kotlin.jvm.internal.Lambda
import app.value.MutableValue

internal class ProviderFactoryLambda(val holder: MutableValue, val index: Int) : Lambda<Any?>(0), Thunk {
    override fun invoke(): Any {
        // 0 builds the interval holder, anything else the item provider
        return when(index){
            0 -> LazyHolder(holder.value as Transformer)
            else -> (holder.value as Thunk).invoke() as LazyListItemProvider
        }
    }
}
