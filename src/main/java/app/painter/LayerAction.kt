/*
 * Runs one DependencyUpdater call on target, chosen by kind: 1 detaches, 0, 2 and 3 attach at (0,
 * 0), and 4 or any other value resets at (0, 0).
 */
package app.painter

import layout.Child
import app.layout.DependencyUpdater

class LayerAction(
    val target: Child,
    val kind: Int
) : (DependencyUpdater) -> Unit {
    override fun invoke(scope: DependencyUpdater) {
        when (kind) {
            0 -> DependencyUpdater.attach(scope, target, 0, 0)
            1 -> DependencyUpdater.detach(scope, target)
            2 -> DependencyUpdater.attach(scope, target, 0, 0)
            3 -> DependencyUpdater.attach(scope, target, 0, 0)
            4 -> DependencyUpdater.reset(scope, target, 0, 0)
            else -> DependencyUpdater.reset(scope, target, 0, 0)
        }
    }
}
