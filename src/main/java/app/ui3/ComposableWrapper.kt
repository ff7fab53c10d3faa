/*
 * Adapts a stored set of text-rendering arguments to the two-argument (composer, changed) function
 * shape. On each call it casts the composer, derives two flag values with ChangedFlags.update and
 * hands every stored field, the composer and those flags to RecalcTask.render. The changed
 * argument is cast to Number, but its value is not used, and the call always returns Unit.
 */
package app.ui3

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import runtime.ChangedFlags

class ComposableWrapper(
    val label: String,
    val modifier: Modifier,
    val textColor: Long,
    val backgroundColor: Long,
    val style: FontStyle,
    val onValueChange: FontWeight,
    val interactionSource: FontFamily,
    val onImeActionPerformed: Long,
    val stagnantDelays: TextDecoration,
    val height: TextAlign?,
    val minHeight: Long,
    val maxHeight: Int,
    val flags: Boolean,
    val priorityRamUsage: Int,
    val spaceUsage: Int,
    val heightOffset: Function1<*, *>,
    val adRequestInfo: TextStyle,
    val finalizerPrivilegeOption: Int,
    val spaceOption: Int,
    val speedUpBg: Int
) : (Any?, Any?) -> Any {

    override fun invoke(composer: Any?, changed: Any?): Any {
        val comp = composer as Composer
        (changed as Number).toInt()
        // The or sets the lowest bit before the update, so a stored 4 goes in as 5, while
        // spaceOption on the next line is passed unchanged.
        val updatedFlags = ChangedFlags.update(finalizerPrivilegeOption or 1)
        val updatedSpaceFlags = ChangedFlags.update(spaceOption)
        val spaceValue = spaceUsage
        val speedValue = speedUpBg
        // The composer and the two updated flags are placed among the stored fields in the exact
        // order render expects.
        RecalcTask.render(label, modifier, textColor, backgroundColor, style, onValueChange, interactionSource, onImeActionPerformed, stagnantDelays, height, minHeight, maxHeight, flags, priorityRamUsage, spaceValue, heightOffset, adRequestInfo, comp, updatedFlags, updatedSpaceFlags, speedValue)
        return Unit
    }
}
