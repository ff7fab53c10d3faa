package fragment

import android.os.Bundle

/**
 * A saved state waiting to be given back to [fragment]'s state holder; AuthRetryTask kind 22
 * restores it once and drops it.
 */
class PendingRestore(@JvmField val fragment: Owner, @JvmField var savedState: Bundle?) {

    /** Restores saved state into what it holds. */
    fun interface StateHolder {
        fun restore(savedState: Bundle?)
    }

    /** A fragment with a state holder. */
    interface Owner {
        val stateHolder: StateHolder
    }
}
