package app.sortie.ui

import app.blocks.ui.SwitchLambda2
import app.ui.lambda2.OnConfirmListener
import com.ixdenix.ags.model.UserSortieCount

/**
 * One clickable summary row for a sortie count, showing date, flight count, spray and seeding
 * quantities, a label, and an expand arrow.
 */
class SortieCountContent(
    private val scope: OnConfirmListener,
    private val count: UserSortieCount,
    private val label: String,
    private val rotated: Boolean
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Skips recomposition when the changed flags mark the parameters as unchanged and the
        // composer allows skipping.
        if ((changed and 0b1011) == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val gap = 10f
        val smallGap = 4f
        val contentModifier = androidx.compose.foundation.layout.l_2.if_(
            androidx.compose.foundation.layout.l_2.new_(Modifier, gap, smallGap)
                .then(androidx.compose.foundation.layout.l_2.if_),
            30f
        )

        composer.startReplaceableGroup(1547321374)
        // The click lambda is rebuilt only when scope or count changes, so it keeps its identity
        // across recompositions and does not force the clickable modifier to update.
        val event = composer.changed(scope) or composer.changed(count)
        var event2 = composer.rememberedValue()
        if (event || event2 == Composer.Empty) {
            event2 = SwitchLambda2(
                scope,
                13,
                count
            )
            composer.updateRememberedValue(event2)
        }
        val onClick = event2 as () -> Unit
        composer.endGroup(false)
        // The clickable modifier wraps the padded modifier, so the whole padded row responds to
        // taps.
        val rowModifier = ClickModifiers.clickable(contentModifier, true, onClick, 6)

        // Row layout node
        composer.startReplaceableGroup(693286680)
        val start = RowAlignment.Start
        val measurePolicy = RowMeasurePolicy(composer)
        composer.startReplaceableGroup(-1323940314)
        val keyHash = composer.compoundKeyHash
        val cLocal = composer.currentCompositionLocal
        val factory = NodeSetters.Constructor
        val materializer = LayoutMaterializer.materializerOf(rowModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        ComposeStateHelper.setNodeSetterBlock(measurePolicy, NodeSetters.SetMeasurePolicy, composer)
        ComposeStateHelper.setNodeSetterBlock(cLocal, NodeSetters.SetCompositionLocals, composer)
        val setKeyHash = NodeSetters.SetCompositeKeyHash
        // The key hash is written to the node only on insert or when it differs from the
        // remembered value, which avoids redundant updates.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            composer.apply(keyHash, setKeyHash)
        }
        materializer.invoke(SkippableUpdater(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)

        val iconSize = 20f
        IconView.Render(
            IconPainter(2131231322, composer),
            androidx.compose.foundation.layout.l_2.if_(
                androidx.compose.foundation.layout.l_2.case_(Modifier, iconSize),
                iconSize
            ),
            null,
            null,
            0.0f,
            null,
            composer,
            440
        )

        DividerView.Render(
            androidx.compose.foundation.l_2.if_(
                androidx.compose.foundation.layout.l_2.if_(
                    androidx.compose.foundation.layout.l_2.try_(Modifier, gap, 0.0f, 0.0f, 14),
                    24f
                ),
                ColorDefaults.dividerColor,
                SwitchColor.defaultShape
            ),
            0.0f,
            0L,
            composer,
            6
        )

        TextView.Render(
            DateFormatter.format(count.startDate, "yyyy-MM-dd"),
            androidx.compose.foundation.layout.l_2.try_(
                androidx.compose.foundation.layout.l_2.case_(Modifier, 100f),
                gap, 0.0f, 0.0f, 14
            ),
            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            48, 0, 131068
        )

        IconView.Render(
            IconPainter(2131231378, composer),
            androidx.compose.foundation.layout.l_2.try_(
                androidx.compose.foundation.layout.l_2.if_(
                    androidx.compose.foundation.layout.l_2.case_(Modifier, iconSize),
                    iconSize
                ),
                gap, 0.0f, 0.0f, 14
            ),
            null,
            null,
            0.0f,
            null,
            composer,
            440
        )

        // The count and quantity columns use fixed widths (40 and 50) so that values line up
        // between rows. Long numbers may be clipped.
        TextView.Render(
            count.flightCount.toString(),
            androidx.compose.foundation.layout.l_2.try_(
                androidx.compose.foundation.layout.l_2.case_(Modifier, 40f),
                smallGap, 0.0f, 0.0f, 14
            ),
            SwitchColor.new(
                4286611584L
            ),
            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            432, 0, 131064
        )

        IconView.Render(
            IconPainter(2131231348, composer),
            androidx.compose.foundation.layout.l_2.try_(
                androidx.compose.foundation.layout.l_2.if_(
                    androidx.compose.foundation.layout.l_2.case_(Modifier, iconSize),
                    iconSize
                ),
                gap, 0.0f, 0.0f, 14
            ),
            null,
            null,
            0.0f,
            null,
            composer,
            440
        )

        val quantityWidth = 50f
        TextView.Render(
            count.sprayQuantity.toString(),
            androidx.compose.foundation.layout.l_2.try_(
                androidx.compose.foundation.layout.l_2.case_(Modifier, quantityWidth),
                smallGap, 0.0f, 0.0f, 14
            ),
            SwitchColor.new(
                4286611584L
            ),
            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            432, 0, 131064
        )

        IconView.Render(
            IconPainter(2131231336, composer),
            androidx.compose.foundation.layout.l_2.try_(
                androidx.compose.foundation.layout.l_2.if_(
                    androidx.compose.foundation.layout.l_2.case_(Modifier, iconSize),
                    iconSize
                ),
                gap, 0.0f, 0.0f, 14
            ),
            null,
            null,
            0.0f,
            null,
            composer,
            440
        )

        TextView.Render(
            count.seedingQuantity.toString(),
            androidx.compose.foundation.layout.l_2.try_(
                androidx.compose.foundation.layout.l_2.case_(Modifier, quantityWidth),
                smallGap, 0.0f, 0.0f, 14
            ),
            SwitchColor.new(
                4286611584L
            ),
            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            432, 0, 131064
        )

        // The label takes the weight 1 slot, so it absorbs the remaining width and pushes the
        // arrow to the row's end.
        TextView.Render(
            label,
            androidx.compose.foundation.layout.l_2.try_(LayoutWeight.of(1.0f), gap, 0.0f, 0.0f, 14),
            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            0, 0, 131068
        )

        val arrowPainter = IconPainter(2131230841, composer)
        val arrowModifier = androidx.compose.foundation.layout.l_2.if_(
            androidx.compose.foundation.layout.l_2.case_(Modifier, iconSize),
            iconSize
        )

        // Arrow is turned by 90 degrees when rotated
        val rotation = if (rotated) {
            90.0f
        } else {
            0.0f
        }

        IconView.Render(
            arrowPainter,
            if (rotation == 0.0f) arrowModifier else androidx.compose.ui.graphics.l_2.for_(
                arrowModifier,
                0.0f,
                rotation,
                null,
                false,
                130815
            ),
            null,
            null,
            0.0f,
            null,
            composer,
            56
        )

        composer.endGroup(false)
        composer.endGroup(true)
        composer.endGroup(false)
        composer.endGroup(false)

    }
}
