package app.core2

import androidx.compose.ui.Modifier
import app.functions.TripleAction

/**
 * A modifier element that stands for a modifier built during composition: [handler] is called with
 * the empty Modifier, the composer and the changed flags, and returns the modifier to use in its
 * place.
 */
open class ListItemHolder(@JvmField val handler: TripleAction) : Modifier.Element
