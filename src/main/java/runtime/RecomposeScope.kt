package runtime

import collection.TokenMap

/**
 * One restartable part of a composition. While it runs, every value it reads is kept in
 * [trackedInstances] with the token of the pass that read it ([currentToken]); at the end of a
 * pass the entries from older passes are dropped (ParamTaskLambda kind 2). Derived values it read
 * are kept with their last result in [trackedDependencies].
 */
class RecomposeScope {
    @JvmField
    var currentToken: Int = 0

    @JvmField
    var trackedInstances: TokenMap? = null

    @JvmField
    var trackedDependencies: MutableMap<DerivedValue, Any?>? = null
}
