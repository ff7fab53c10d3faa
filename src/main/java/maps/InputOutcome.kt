package maps

import geometry.Vector2
import pointer.PointerChange

/**
 * The outcome of a lookup (lazyjava.Found, NotFound, SyntheticClass), with the pointer helpers
 * the input code reads through this name.
 */
abstract class InputOutcome {
    companion object {
        @JvmStatic
        fun isConsumed(change: PointerChange): Boolean = change.isConsumed

        /** The move since the previous event; zero for a consumed change unless [ignoreConsumed]. */
        @JvmStatic
        fun positionChange(change: PointerChange, ignoreConsumed: Boolean): Long =
            if (!ignoreConsumed && change.isConsumed) Vector2.ZERO
            else Vector2.minus(change.position, change.previousPosition)
    }
}
