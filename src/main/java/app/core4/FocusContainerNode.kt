package app.core4

import app.core2.ModifierNode

/**
 * A focus target whose subtree ThunkLambda kind 0 searches (through the node that stands for it in
 * the chain, its delegates first, then its children) for the first focusable delegating node.
 */
open class FocusContainerNode : ModifierNode()
