package app.fragment

/** A fling's delta not yet sent to its callback (DispatchLambda kind 26 flushes it). */
class FlingState {
    @JvmField var pendingDelta = 0.0f

    /** Set by its owner: whether the scroll can still fling (a Boolean; ThunkLambda kind 1). */
    @JvmField
    var canFling: () -> Any? = { false }
}
