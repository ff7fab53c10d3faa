package app.runtime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableStateRegistry
import app.saveable.StateHolder
import java.util.LinkedHashSet

/**
 * The saved state of a lazy list's items: its own registry, restored from [restored] and saving
 * what the parent registry (or, without one, anything) can keep; the holder of the items' state,
 * set while the list is composed; and the keys of the items composed so far, whose state is dropped
 * from the holder before the registry saves.
 */
class AnchorHolder(parentRegistry: StateRegistry?, restored: Map<*, *>?) {
    val registry: StateRegistry = SaveableStateRegistry(restored as Map<String, List<Any?>>?) {
        MappingLambda(parentRegistry, 0).invoke(it) as Boolean
    }

    val holderState: MutableState<StateHolder?> = mutableStateOf(null)

    val composedKeys: MutableSet<Any> = LinkedHashSet()
}
