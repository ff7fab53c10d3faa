package app.ui

/** The chain of modifiers a composable is decorated with: Compose's own Modifier. */
typealias ModifierChain = androidx.compose.ui.Modifier
