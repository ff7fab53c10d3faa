package app.layout

/** The state of a subcompose layout (its slots and their reuse): Compose's own SubcomposeLayoutState. */
typealias SwitchLambda = androidx.compose.ui.layout.SubcomposeLayoutState
