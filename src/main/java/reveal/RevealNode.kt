package reveal

import androidx.compose.ui.geometry.Rect
import app.modifier.FunctionWrapper

/**
 * A node that asks to be brought into view (TaskList.invokeAll): the spec its composition provides
 * ([readLocal] of the default spec's local; null when none is provided) or else its own
 * [fallbackSpec] scrolls it to its bounds ([getBounds]; null when it has none).
 */
abstract class RevealNode {
    abstract val fallbackSpec: Spec

    abstract fun readLocal(local: FunctionWrapper): Spec?

    abstract fun getBounds(): Rect?

    /** How a container scrolls so that the given bounds (as the lambda gives them then) come into view. */
    interface Spec {
        suspend fun bringIntoView(bounds: Rect, boundsProvider: () -> Any?)
    }
}
