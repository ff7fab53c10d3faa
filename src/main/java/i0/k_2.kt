package i0

/** The owner of a tree of layout nodes (what Compose calls an Owner): the view that hosts it, [app.compose.ComposeHostView]. */
typealias k_2 = app.compose.ComposeHostView
