package app.nodes

/**
 * A modifier node that reads node locals (Compose's CompositionLocalConsumerModifierNode), as
 * node.ComposeUtils.resolve does for it.
 */
interface ListDialog
