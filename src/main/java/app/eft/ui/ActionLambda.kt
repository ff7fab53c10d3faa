/*
 * Runs one of five behaviours for a three-argument callback, chosen by kind, using a receiver and
 * extra fixed at construction. Each branch casts receiver, extra and the three arguments to the
 * types it expects, so a kind paired with the wrong objects fails with ClassCastException when
 * invoked, not when built. Kind 0 forwards a menu choice to the bound item's callback, kind 1
 * updates a view-model point, kind 2 submits a marker, kind 3 returns a remembered composition
 * value, and any other kind sets a typeface span.
 */
package app.eft.ui

import android.graphics.Typeface
import android.text.Spannable
import app.block.NativeBridge
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import blockedit.StatusResponse
import app.flight.FlightMarker
import app.flight.MarkerCallback
import app.font.FontResolver
import app.font.FontWeight
import app.font.TypefaceResult
import app.functions.TripleAction
import geo.BreakPoint
import app.core.ImuInfo
import app.options.ChoiceProvider
import app.paint.PaintState
import app.span.TypefaceSpanStub
import app.style.TextStyle
import app.typeface.TypefaceSource
import app.ui.binding.ChoiceDefaults
import app.ui.binding.ChoiceState
import app.ui.binding.Unit2
import com.ixdenix.ags.ui.work.BlockViewModelFragment

class ActionLambda(
    val receiver: Any?,
    val kind: Int,
    val extra: Any?
) : TripleAction {
    override fun invoke(a: Any?, b: Any?, c: Any?): Any? {
        return when (kind) {
            0 -> {
                // Of the three arguments only the index is forwarded. Level and entry code come
                // from holder.data as read at invocation, so a holder that was rebound in the
                // meantime routes the choice to its new item.
                val optionIndex = (a as Number).toInt()
                val optionValue = b as String
                val selected = c as Boolean
                val item = (receiver as MenuHolder).data
                item.callback.invoke(item.level, (extra as ConfigEntry).code, optionIndex)
                Unit
            }
            1 -> {
                val x = (a as Number).toDouble()
                val y = (b as Number).toDouble()
                val z = (c as Number).toDouble()
                val vm = receiver as BlockViewModelFragment
                // The selected index is read when the callback fires, not when the lambda was
                // built.
                val idx = vm.selectedIndex
                val newCoord = BreakPoint(x, y, z)
                vm.updatePoint(extra as StatusResponse, idx, newCoord)
                Unit
            }
            2 -> {
                val x = (a as Number).toDouble()
                val y = (b as Number).toDouble()
                val flag = c as Boolean
                val type = (extra as ImuInfo).type
                val marker = receiver as FlightMarker
                // Each call passes a new MarkerCallback wrapping the same marker.
                marker.controller.submit(x, y, flag, type, MarkerCallback(marker, 3))
                Unit
            }
            3 -> {
                val scrollFlags = a as Modifier
                val composerImpl = b as Composer
                (c as Number).toInt()
                // The outer group must close after the inner one. Returning between start and end
                // calls would leave the composer unbalanced.
                composerImpl.startReplaceableGroup(-353972293)
                // A null receiver falls back to ChoiceDefaults.DEFAULT.
                val state = receiver as ChoiceState?
                val resolved = (state ?: ChoiceDefaults.DEFAULT).resolve(extra as ChoiceProvider, composerImpl)
                composerImpl.startReplaceableGroup(1157296644)
                val isStructureGroup = composerImpl.changed(resolved)
                var nextComposable = composerImpl.rememberedValue()
                // Unit2 is rebuilt only when resolved differs from the last composition or nothing
                // is stored yet. Otherwise the same instance is returned, keeping its identity
                // across recompositions.
                if (isStructureGroup || nextComposable === Composer.Empty) {
                    nextComposable = Unit2(resolved)
                    composerImpl.updateRememberedValue(nextComposable)
                }
                composerImpl.endReplaceableGroup()
                val unit2 = nextComposable as Unit2
                composerImpl.endReplaceableGroup()
                unit2
            }
            else -> {
                val textStyle = a as TextStyle
                val s = (b as Number).toInt()
                val e = (c as Number).toInt()
                
                val fontFamily = textStyle.fontFamily
                // Null style fields default to NORMAL weight, style 0 and synthesis 1.
                val fontWeight = textStyle.fontWeight ?: FontWeight.NORMAL
                val fontStyle = textStyle.fontStyle?.value ?: 0
                val fontSynthesis = textStyle.fontSynthesis?.value ?: 1
                val paintState = (extra as TypefaceSource).state as PaintState
                
                val result = (paintState.resolver as FontResolver).resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
                val typeface = if (result !is TypefaceResult) {
                    // Track the pending result so the typeface can be refreshed later.
                    val tracker = NativeBridge(result, paintState.tracker)
                    // The new tracker wraps the previous one, so the chain grows by one link per
                    // result that is not a TypefaceResult.
                    paintState.tracker = tracker
                    tracker.value as Typeface
                } else {
                    result.typeface as Typeface
                }
                
                val spannableString = receiver as Spannable
                // s and e must satisfy 0 <= s <= e <= length, or setSpan throws.
                spannableString.setSpan(TypefaceSpanStub(1, typeface), s, e, 33)
                Unit
            }
        }
    }
}
