/*
 * A no-argument function object that builds one value from four untyped captured arguments, picked
 * by variant: either a SortieListPager or a FactoryHelper.create result.
 */
package app.blocks

import app.binding.BindingKey
import app.sortie.ui.SortieListPager
import app.types.FactoryHelper
import app.types.FactorySpec
import app.types2.Registry

internal class ModelFactoryLambda(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val variant: Int
) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // Variant 0 takes a string list and three strings. Any other variant needs a FactorySpec,
        // a Registry and two BindingKeys, or the casts throw.
        return when (variant) {
            0 -> SortieListPager(
                second as String,
                third as String,
                fourth as String,
                first as List<String>
            )

            else -> FactoryHelper.create(
                first as FactorySpec<*>,
                (second as Registry).resolve(third as BindingKey),
                fourth as BindingKey
            )
        }
    }

}
