package app.ui3

import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation

/**
 * A surface's pointer input handler (kind 2): it reads no events; having a handler makes the
 * surface take the touches that land on it, so they do not reach what lies beneath.
 */
class PointerInputBlock(
    @JvmField val kind: Int,
    @JvmField val completion: Continuation<Unit>?
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
    }
}
