package S

/** The canvas a layer draws on: Compose's own [androidx.compose.ui.graphics.Canvas]. */
typealias g_2 = androidx.compose.ui.graphics.Canvas
