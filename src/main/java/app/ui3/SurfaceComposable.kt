package app.ui3

import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import androidx.compose.ui.semantics.AppendedSemanticsElement
import kotlin.math.ln

/**
 * Draws a surface with shape, shadow from elevation and a tonal tint, then lays out content inside
 * it.
 */
class SurfaceComposable(
    val modifier: M.d_2,
    val shape: S.A_2,
    val color: Long,
    val elevation: Float,
    val radius: Float,
    val content: H.v_2
) : (Any?, Any?) -> Any {

    override fun invoke(composer: Any?, changed: Any?): Any {
        val comp = composer as z.g_2
        // Only the low two bits of changed decide whether this call skips straight to
        // comp.synchronized_().
        val intValue = (changed as Number).toInt() and 3
        if (intValue == 2 && comp.extends_()) {
            comp.synchronized_()
        } else {
            comp.d(-2079918090)
            val palette = comp.catch_(ComposeScope.localPalette) as Palette
            val contentColorWrapper = comp.catch_(ComposeScope.tonalElevationEnabled) as Boolean
            val col = palette.surface
            var col2 = color
            // The tint applies only when color equals the palette surface and the tonal elevation
            // flag is on; any other color is used unchanged.
            if (S.i_2.new_(col2, col) && contentColorWrapper) {
                val isFlat = A0.ly_2.if_(elevation, 0f)
                col2 = palette.surface
                if (!isFlat) {
                    // Blend the tint over the surface color with an alpha growing with the elevation.
                    val dpTransparency = (ln(elevation + 1) * 4.5f + 2.0f) / 100f
                    // For elevation 1 the tint alpha is (ln 2 × 4.5 + 2) / 100 ≈ 0.051.
                    val col3 = S.i_2.if_(S.i_2.for_(palette.surfaceTint, dpTransparency), S.i_2.else_(col2))
                    val baseAlpha = S.i_2.try_(col2)
                    val overlayAlpha = S.i_2.try_(col3)
                    val remaining = 1f - overlayAlpha
                    // Source-over alpha: an opaque base (alpha 1) stays at 1 whatever the overlay
                    // alpha.
                    val weightedAverage = baseAlpha * remaining + overlayAlpha
                    // A combined alpha of zero would divide by zero, so every channel falls back
                    // to 0.
                    val red = if (weightedAverage == 0f) {
                        0f
                    } else {
                        (S.i_2.this_(col2) * baseAlpha * remaining + S.i_2.this_(col3) * overlayAlpha) / weightedAverage
                    }
                    val green = if (weightedAverage == 0f) {
                        0f
                    } else {
                        (S.i_2.goto_(col2) * baseAlpha * remaining + S.i_2.goto_(col3) * overlayAlpha) / weightedAverage
                    }
                    val blue = if (weightedAverage != 0f) {
                        (S.i_2.case_(col2) * baseAlpha * remaining + S.i_2.case_(col3) * overlayAlpha) / weightedAverage
                    } else {
                        0f
                    }
                    col2 = S.w_2.if_(red, green, blue, weightedAverage, S.i_2.else_(col2))
                }
            }
            comp.import_(false)
            val density = comp.catch_(app.layout2.Y_2.case_) as A0.o_2
            val elevationPx = density.protected_(radius)
            val tonalModifier = m6.o_2.throw_(
                androidx.compose.foundation.l_2.if_(
                    androidx.compose.ui.graphics.l_2.for_(modifier, elevationPx, 0.0f, shape, false, 124895).try_(M.a_2.if_),
                    col2, shape
                ), shape
            )
            val coordsModifier = tonalModifier.try_(AppendedSemanticsElement(PointerFlagSetter, false))

            val pointerBlock = PointerInputBlock(2, null)
            val zIndexModifier = coordsModifier.try_(SuspendPointerInputElement(Unit, null, pointerBlock, 6))

            comp.d(733328855)
            val alignment = M.l_2.this_
            comp.d(56522820)
            alignment.equals(alignment)
            val parentAlpha: Any = true
            comp.d(511388516)
            // The cached value is rebuilt only when alignment or parentAlpha changed or the slot
            // holds z.c_2.if_.
            val localsInvalid = comp.case_(alignment) or comp.case_(parentAlpha)
            var value = comp.interface_()
            if (localsInvalid || value === z.c_2.if_) {
                value = p.a_2(true)
                comp.p(value)
            }
            comp.import_(false)
            val measurePolicy = value as f0.u_2
            comp.import_(false)
            comp.d(-1323940314)
            val block = comp.d
            val measureWithStates = comp.final_()
            val layoutNodeConstructor = h0.ba.for_
            val applier = f0.G_2.goto_(zIndexModifier)
            comp.g()
            if (comp.c) {
                comp.const_(layoutNodeConstructor)
            } else {
                comp.s()
            }
            z.h_2.transient_(measurePolicy, h0.ba.case_, comp)
            z.h_2.transient_(measureWithStates, h0.ba.try_, comp)
            val setHash = h0.ba.else_
            // block is written only on insert or when the stored value differs, avoiding a
            // redundant set.
            if (comp.c || comp.interface_() != block) {
                comp.p(block)
                comp.for_(block, setHash)
            }
            applier.try_(z.m0_2(comp), comp, 0)
            comp.d(2058660585)
            content.catch_(comp, 0)
            comp.import_(false)
            comp.import_(true)
            comp.import_(false)
            comp.import_(false)
        }
        return Unit
    }
}
