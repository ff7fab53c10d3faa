package app.backstack

import kotlinx.coroutines.flow.MutableStateFlow

/** The entries of a back stack; [items] holds the current list. */
class ScreenHolder {
    @JvmField
    val items = MutableStateFlow<List<Any?>>(emptyList())
}
