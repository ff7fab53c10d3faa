package app.compose

/** The life of a recomposer, in order: later states can take more work. */
enum class CompositionState {
    ShutDown,
    ShuttingDown,
    Inactive,
    InactivePendingWork,
    Idle,
    PendingWork,
}
