package runtime

/**
 * A composition as its recompose scopes see it: [observations] records which scope read which
 * value, [derivedStates] which scope depends on which derived value.
 */
class ScopeHostImpl : ScopeHost {
    @JvmField
    val observations = ObservationMap()

    @JvmField
    val derivedStates = ObservationMap()
}
