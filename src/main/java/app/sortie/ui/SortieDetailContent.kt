package app.sortie.ui

import app.settings.ClickAction
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.ProvideCommonCompositionLocals
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdenix.ags.model.UserSortieCountDetail
import com.ixdenix.ags.ui.workManagement.FlightManagementFragment
import graphics.Palette
import kotlin.jvm.internal.Lambda
import units.UnitConverter
import util.TimeUtils

/**
 * Composable body selected by kind: 0 draws one sortie detail row, any other value provides the
 * common composition locals around a content lambda. The untyped fields are cast per kind, so a
 * wrong combination fails with a ClassCastException.
 */
class SortieDetailContent(
    val callback: Any?,
    val detail: Any?,
    val fragment: Any?,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // Bit 1 of flags means "parameters unchanged"; when set and the composer is
                // skipping, the whole group is reused instead of recomposed.
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Outer column: clickable sortie row followed by a divider
                    composer.startReplaceableGroup(-483455358)
                    val modifier = Modifier
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    composer.startReplaceableGroup(-1323940314)
                    val columnKey = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val constructor = ComposeUiNode.Constructor
                    val columnContent = modifierMaterializerOf(modifier) as ComposableLambda
                    composer.startReusableNode()
                    // A new layout node is created only on first composition; on recomposition the
                    // existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is pushed to the node only when inserting or when it differs
                    // from the remembered one, which avoids redundant node updates.
                    if (composer.inserting || composer.rememberedValue() != columnKey) {
                        composer.updateRememberedValue(columnKey)
                        composer.apply(columnKey, setKeyHash)
                    }
                    columnContent.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    composer.startReplaceableGroup(-294080567)
                    // Both callback and detail take part in the change check, so the click action
                    // is rebuilt when either changes.
                    val toDetail = callback as ToDetailReference
                    val invalid = composer.changed(toDetail)
                    val sortieDetail = this.detail as UserSortieCountDetail
                    val changed = invalid or composer.changed(sortieDetail)
                    var onClick = composer.rememberedValue()
                    // Composer.Empty marks a slot never written, so the first composition always
                    // creates the action.
                    if (changed || onClick === Composer.Empty) {
                        onClick = ClickAction(toDetail, 14, sortieDetail)
                        composer.updateRememberedValue(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val clickAction = onClick as () -> Unit
                    composer.endReplaceableGroup()
                    val fillWidth = Modifier.fillMaxWidth()
                    val rowModifier = fillWidth.clickable(onClick = clickAction)

                    // Row: time/region column and details column
                    composer.startReplaceableGroup(693286680)
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                    composer.startReplaceableGroup(-1323940314)
                    val rowKey = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowContent = modifierMaterializerOf(rowModifier) as ComposableLambda
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKey) {
                        composer.updateRememberedValue(rowKey)
                        composer.apply(rowKey, setKeyHash)
                    }
                    rowContent.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)

                    // Time column takes weight 1 and the info column weight 2, so the info side
                    // gets two thirds of the free width.
                    val timeModifier = RowScopeInstance.weight(Modifier, 1.0f, true)
                    composer.startReplaceableGroup(-483455358)
                    val timePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    composer.startReplaceableGroup(-1323940314)
                    val timeKey = composer.compoundKeyHash
                    val timeLocals = composer.currentCompositionLocalMap
                    val timeContent = modifierMaterializerOf(timeModifier) as ComposableLambda
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(timePolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(timeLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != timeKey) {
                        composer.updateRememberedValue(timeKey)
                        composer.apply(timeKey, setKeyHash)
                    }
                    timeContent.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    Text(
                        TimeUtils.formatTime(sortieDetail.startTime, "HH:mm:ss") + " - "
                            + TimeUtils.formatTime(sortieDetail.endTime, "HH:mm:ss"),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070,
                    )
                    // A null region name falls back to a string resource from the fragment.
                    var regionName = sortieDetail.regionName
                    val fragment = this.fragment as FlightManagementFragment
                    if (regionName == null) {
                        regionName = fragment.getString(2132018204)
                    }
                    Text(
                        regionName, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070,
                    )
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()

                    val infoModifier = RowScopeInstance.weight(Modifier, 2.0f, true)
                    composer.startReplaceableGroup(-483455358)
                    val infoPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    composer.startReplaceableGroup(-1323940314)
                    val infoKey = composer.compoundKeyHash
                    val infoLocals = composer.currentCompositionLocalMap
                    val infoContent = modifierMaterializerOf(infoModifier) as ComposableLambda
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(infoPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(infoLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != infoKey) {
                        composer.updateRememberedValue(infoKey)
                        composer.apply(infoKey, setKeyHash)
                    }
                    infoContent.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    // The same 10.dp is reused for the stats row padding, horizontal text padding
                    // and the divider's top padding.
                    val spacing = 10.dp
                    val statsModifier = Modifier.padding(spacing)
                    composer.startReplaceableGroup(693286680)
                    val statsPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                    composer.startReplaceableGroup(-1323940314)
                    val statsKey = composer.compoundKeyHash
                    val statsLocals = composer.currentCompositionLocalMap
                    val statsContent = modifierMaterializerOf(statsModifier) as ComposableLambda
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(statsPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(statsLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != statsKey) {
                        composer.updateRememberedValue(statsKey)
                        composer.apply(statsKey, setKeyHash)
                    }
                    statsContent.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    val leadingIcon = painterResource(2131231348, composer)
                    val iconSize = 20.dp
                    Image(leadingIcon, Modifier.width(iconSize).height(iconSize), null, null, 0.0f, null, composer, 440)
                    val quantity = sortieDetail.sprayQuantity.toString()
                    val gray = Color(0xFF808080)
                    // Fixed 120.dp keeps the quantity column aligned across rows regardless of the
                    // number's length.
                    val quantityModifier = Modifier.width(120.dp)
                    val noPadding = 0.dp
                    Text(
                        quantity, quantityModifier.padding(horizontal = spacing, vertical = noPadding), gray, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 432, 0, 131064,
                    )
                    // User name and area share the remaining row width equally through weight 1
                    // each.
                    Text(
                        sortieDetail.userName,
                        RowScopeInstance.weight(Modifier, 1.0f, true).padding(horizontal = spacing, vertical = noPadding),
                        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131068,
                    )
                    Text(
                        UnitConverter.formatArea(fragment.requireContext(), sortieDetail.sprayArea),
                        RowScopeInstance.weight(Modifier, 1.0f, true).padding(horizontal = spacing, vertical = noPadding),
                        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131068,
                    )
                    Image(
                        painterResource(2131230841, composer), Modifier.width(iconSize).height(iconSize), null, null,
                        0.0f, null, composer, 440,
                    )
                    // This run of end calls closes, innermost first, the stats row, the info
                    // column and the outer row.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    // fillWidth is the same fillMaxWidth modifier used for the row, chained so the
                    // divider spans the full width.
                    HorizontalDivider(
                        Modifier.padding(top = spacing).height(1.dp).then(fillWidth)
                            .background(Palette.divider, RectangleShape),
                        0.0f, 0L, composer, 6,
                    )
                    // Closes the outer column opened at the top.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
            }
            else -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val owner = callback as AndroidComposeView
                    val content = fragment as ComposableLambda
                    ProvideCommonCompositionLocals(owner, detail as AndroidUriHandler, content, composer, 72)
                }
            }
        }
    }
}
