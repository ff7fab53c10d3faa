package app.ui2

import f0.A_2
import kotlin.jvm.internal.Lambda

/**
 * Shared action that ignores the status it receives, for callers that need a handler but no
 * effect.
 */
object NoOpAction : Lambda<Unit>(1), (A_2) -> Unit {
    override fun invoke(status: A_2) = Unit
}
