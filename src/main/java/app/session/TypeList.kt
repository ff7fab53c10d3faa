package app.session

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf

/**
 * A Compose state holding one of a session's values (app.composer.ComposeStateHelper.stateOf):
 * a composable that reads it recomposes when it changes. (app.layout.TypeList, a layout-node
 * comparator, is another class.)
 */
class TypeList(value: Any?, policy: SnapshotMutationPolicy<Any?>) :
    MutableState<Any?> by mutableStateOf(value, policy)
