/*
 * A single shared callback that ignores the DependencyUpdater it receives.
 */
package app.ui2

import app.layout.DependencyUpdater
import kotlin.jvm.internal.Lambda

object NoOpAction : Lambda<Unit>(1), (DependencyUpdater) -> Unit {
    override fun invoke(status: DependencyUpdater) = Unit
}
