package app.node

import app.core2.ModifierNode

/**
 * A modifier node that hands its work to other nodes: [branch] is the first of them, the rest
 * follow through each one's child link (ThunkLambda kind 0 walks them).
 */
interface Branch {
    val branch: ModifierNode?
}
