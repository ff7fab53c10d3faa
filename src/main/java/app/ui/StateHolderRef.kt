package app.ui

import app.db.StateCell

/**
 * A holder whose [holder]'s content ThunkLambda kind 29 hands out once [sizeState] (an
 * app.coroutine.FlowState) is past NEW and not in a special state.
 */
class StateHolderRef(@JvmField val sizeState: StateCell, @JvmField val holder: Holder) {
    class Holder(@JvmField val content: Any?)
}
