/*
 * Captures the arguments of one BasicTextCall.basicText call, so invoking it with a Composer
 * repeats that call with the same text, modifier, style, callback and layout values.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import kotlin.jvm.internal.Lambda
import reflection.BasicTextCall
import runtime.ChangedFlags

// Re-invokes the composable with the captured arguments on recomposition.
class LayoutApplier(
    val label: String,
    val size: Modifier,
    val theme: TextStyle,
    val action: (TextLayoutResult) -> Unit,
    val width: Int,
    val enabled: Boolean,
    val padding: Int,
    val margin: Int,
    val flags: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. The captured flags, with bit 1 set, go through
        // ChangedFlags.update.
        BasicTextCall.basicText(label, size, theme, action, width, enabled, padding, margin, composer, ChangedFlags.update(flags or 1))
    }
}
