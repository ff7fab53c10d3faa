@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core2

import androidx.compose.ui.ComposedModifier
import androidx.compose.ui.Modifier

/** Passes a modifier element that is not a composed modifier (one built while composing). */
class NotListItem : (Modifier.Element) -> Boolean {
    override fun invoke(element: Modifier.Element): Boolean = element !is ComposedModifier

    companion object {
        @JvmField
        val INSTANCE = NotListItem()
    }
}
