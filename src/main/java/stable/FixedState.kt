package stable

import runtime.ValueState

/** An observable value that never changes. */
class FixedState(override val value: Any?) : ValueState
