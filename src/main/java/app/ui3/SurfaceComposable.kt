/*
 * Composes a surface as a single layout node, with the content composed as its children. The
 * node's modifier chain adds a shadow, a background, a clip to the shape, a traversal-group
 * semantics flag and a pointer input block. When the requested colour equals the palette's surface
 * and tonal elevation is enabled, the surface tint is blended over that colour with an alpha that
 * rises with elevation. The shadow size comes from radius, not from elevation. Every group start
 * must stay paired with its end, in the order shown.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.MeasurePolicy
import composeui.ComposeKeys
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.ln

class SurfaceComposable(
    val modifier: Modifier,
    val shape: Shape,
    val color: Long,
    val elevation: Float,
    val radius: Float,
    val content: (Composer, Int) -> Unit
) : (Any?, Any?) -> Any {

    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Any?, changed: Any?): Any {
        val comp = composer as Composer
        // Only the low two bits of changed are kept; when they equal 2 and the composer reports
        // skipping, the whole body is skipped to the group's end.
        val intValue = (changed as Number).toInt() and 3
        if (intValue == 2 && comp.skipping) {
            comp.skipToGroupEnd()
        } else {
            comp.startReplaceableGroup(-2079918090)
            val palette = comp.consume(ComposeScope.localPalette) as Palette
            val contentColorWrapper = comp.consume(ComposeScope.tonalElevationEnabled) as Boolean
            val col = palette.surface.value.toLong()
            var col2 = color
            // Tinting applies only when the colour passed in is exactly the palette surface and
            // the tonal-elevation local is true; any other colour is drawn as given.
            if (col2 == col && contentColorWrapper) {
                val isFlat = Dp(elevation) == Dp(0f)
                col2 = palette.surface.value.toLong()
                if (!isFlat) {
                    // Blend the tint over the surface color with an alpha growing with the elevation.
                    val dpTransparency = (ln(elevation + 1) * 4.5f + 2.0f) / 100f
                    val col3 = palette.surfaceTint.copy(alpha = dpTransparency).convert(Color(col2.toULong()).colorSpace)
                    val baseAlpha = Color(col2.toULong()).alpha
                    val overlayAlpha = col3.alpha
                    val remaining = 1f - overlayAlpha
                    // Source-over alpha is the overlay alpha plus the base alpha scaled by what
                    // the overlay leaves; a base of 1 and an overlay of 0.082 give 1.
                    val weightedAverage = baseAlpha * remaining + overlayAlpha
                    // Each channel is an alpha-weighted mix divided by the result alpha; a zero
                    // result alpha would divide by zero, so the channel falls back to 0.
                    val red = if (weightedAverage == 0f) {
                        0f
                    } else {
                        (Color(col2.toULong()).red * baseAlpha * remaining + col3.red * overlayAlpha) / weightedAverage
                    }
                    val green = if (weightedAverage == 0f) {
                        0f
                    } else {
                        (Color(col2.toULong()).green * baseAlpha * remaining + col3.green * overlayAlpha) / weightedAverage
                    }
                    val blue = if (weightedAverage != 0f) {
                        (Color(col2.toULong()).blue * baseAlpha * remaining + col3.blue * overlayAlpha) / weightedAverage
                    } else {
                        0f
                    }
                    // The blend stays in the surface colour's own colour space, which the tint was
                    // converted into above, and is stored back as a packed long.
                    col2 = Color(red, green, blue, weightedAverage, Color(col2.toULong()).colorSpace).value.toLong()
                }
            }
            comp.endReplaceableGroup()
            val density = comp.consume(LocalDensity)
            val elevationPx = with(density) { Dp(radius).toPx() }
            // The shadow layer comes first and is not clipped, the background is then painted
            // inside the shape, and the clip confines what follows to that shape.
            val tonalModifier = modifier.graphicsLayer(shadowElevation = elevationPx, shape = shape, clip = false).then(Modifier)
                .background(Color(col2.toULong()), shape)
                .clip(shape)
            // mergeDescendants is false, so the children keep their own semantics while
            // PointerFlagSetter marks this node as a traversal group.
            val coordsModifier = tonalModifier.semantics(false, PointerFlagSetter)

            val pointerBlock = PointerInputBlock(2, null)
            // Because the key is Unit, which never changes, the pointer block is not restarted by
            // recomposition.
            val zIndexModifier = coordsModifier.pointerInput(Unit, pointerBlock)

            comp.startReplaceableGroup(733328855)
            val alignment = Alignment.TopStart
            comp.startReplaceableGroup(56522820)
            alignment.equals(alignment)
            val parentAlpha: Any = true
            comp.startReplaceableGroup(511388516)
            // The cached value is rebuilt only when alignment or parentAlpha changed or the slot
            // holds Composer.Empty.
            val localsInvalid = comp.changed(alignment) or comp.changed(parentAlpha)
            var value = comp.rememberedValue()
            if (localsInvalid || value === Composer.Empty) {
                value = p.BoxMeasurePolicy(true)
                comp.updateRememberedValue(value)
            }
            comp.endReplaceableGroup()
            val measurePolicy = value as MeasurePolicy
            comp.endReplaceableGroup()
            comp.startReplaceableGroup(-1323940314)
            val block = comp.compoundKeyHash
            val measureWithStates = comp.currentCompositionLocalMap
            val layoutNodeConstructor = ComposeKeys.nodeFactory
            val applier = f0.ModifierMaterializer.materializerOf(zIndexModifier)
            comp.startReusableNode()
            // A new node is created from the factory only on first insertion; on recomposition the
            // node already at this slot is reused.
            if (comp.inserting) {
                comp.createNode(layoutNodeConstructor)
            } else {
                comp.useNode()
            }
            // Updater.set applies each value only when the node is new or the value differs from
            // the one remembered for it.
            Updater<Any>(comp).set(measurePolicy, ComposeKeys.measurePolicyKey)
            Updater<Any>(comp).set(measureWithStates, ComposeKeys.localsKey)
            val setHash = ComposeKeys.setterKey
            // The position's key hash is remembered in the slot table, so the setter runs again
            // only on insertion or when that hash has changed.
            if (comp.inserting || comp.rememberedValue() != block) {
                comp.updateRememberedValue(block)
                comp.apply(block, setHash)
            }
            // The materialized modifier chain is applied after the node's fields are set and
            // before any child is composed.
            applier.invoke(SkippableUpdater(comp), comp, 0)
            comp.startReplaceableGroup(2058660585)
            // Whatever content emits becomes a child of this node; the three closing group ends
            // after endNode pair with the groups opened around the node.
            content.invoke(comp, 0)
            comp.endReplaceableGroup()
            comp.endNode()
            comp.endReplaceableGroup()
            comp.endReplaceableGroup()
        }
        return Unit
    }
}
