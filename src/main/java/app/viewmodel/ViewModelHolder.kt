package app.viewmodel

import app.db.StateCell

/** Something cleared in three steps (ComposeUtils.clear, reset and release), as ThunkLambda kinds 23 and 24 do. */
interface Releasable {
    fun clear()
    fun reset()
    fun release()
}

/** A holder whose [volatileValue] is dropped before it is cleared (ThunkLambda kind 23). */
abstract class ViewModelHolder : Releasable {
    @JvmField
    val volatileValue = StateCell(null)
}

/** A holder whose [strictValue] is dropped before it is cleared (ThunkLambda kind 24). */
abstract class ViewModelHolderB : Releasable {
    @JvmField
    val strictValue = StateCell(null)
}
