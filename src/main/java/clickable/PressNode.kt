package clickable

import androidx.compose.ui.Modifier
import androidx.compose.ui.modifier.ModifierLocal
import androidx.compose.ui.modifier.ModifierLocalModifierNode
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode

/**
 * The pointer-input node of a clickable element: it reads the modifier locals and composition
 * locals around it to decide whether a press is shown at once or delayed.
 */
class PressNode : Modifier.Node(), CompositionLocalConsumerModifierNode, ModifierLocalModifierNode {
    /** The value of [local] as provided above this node. */
    fun <T> readLocal(local: ModifierLocal<T>): T = local.current
}
