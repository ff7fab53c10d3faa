@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package factories

import androidx.compose.runtime.Composer
import androidx.compose.ui.ComposedModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

/**
 * The fold steps that build modifier chains; [id] picks one. 3 appends an element to the chain,
 * composing it first (with [composer]) when it is a composed modifier.
 */
class ModifierFactory(private val id: Int, private val composer: Composer) : (Modifier, Modifier.Element) -> Modifier {
    override fun invoke(acc: Modifier, element: Modifier.Element): Modifier = when (id) {
        3 -> acc.then(
            if (element is ComposedModifier) {
                val factory = element.factory as Modifier.(Composer, Int) -> Modifier
                composer.materialize(factory(Modifier, composer, 0))
            } else {
                element
            }
        )
        else -> throw IllegalArgumentException("unknown modifier fold step $id")
    }
}
