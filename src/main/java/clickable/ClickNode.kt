package clickable

import androidx.compose.ui.Modifier

/** The node of a clickable element; [onClick] runs on each click. */
class ClickNode(@JvmField var onClick: () -> Unit) : Modifier.Node()
