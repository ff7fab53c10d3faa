package app.sortie.ui

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.blocks.ui.SwitchLambda2
import app.breakpoint.PumpUtils
import com.ixdenix.ags.model.UserSortieCountDetail
import com.ixdenix.ags.ui.workManagement.FlightManagementFragment
import kotlin.jvm.internal.Lambda
import util.TimeUtils

/**
 * The three fields mean different things for each kind. For kind 0 they are the detail reference,
 * the sortie detail and the fragment. For any other kind they are the owning view, the uri handler
 * and the wrapped content.
 */
class SortieDetailContent(
    val callback: Any?,
    val detail: Any?,
    val fragment: Any?,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Skips only when the masked flags equal 2 and the composer may skip; this rule applies to
     * both kinds.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val toDetail = callback as ToDetailReference
                    val sortieDetail = this.detail as UserSortieCountDetail
                    val fragment = this.fragment as FlightManagementFragment
                    // The row is built as a local composable lambda and then invoked with the
                    // caller's composer and zero flags.
                    val row: @Composable () -> Unit = {
                        // Outer column: clickable sortie row followed by a divider
                        Column {
                            // The handler is remembered on the reference and the detail, so it is
                            // recreated only when either of them changes.
                            val onClick = remember(toDetail, sortieDetail) { SwitchLambda2(toDetail, 14, sortieDetail) }
                            @Suppress("UNCHECKED_CAST")
                            val clickAction = onClick as () -> Unit
                            val fillWidth = Modifier.fillMaxWidth()
                            // A click anywhere on the full-width row fires the handler.
                            val rowModifier = fillWidth.clickable(onClick = clickAction)

                            // Row: time/region column and details column
                            Row(rowModifier) {
                                // Weights 1 and 2 split the row so that the time and region column
                                // gets one third and the details column gets two thirds.
                                Column(Modifier.weight(1.0f, true)) {
                                    // Start and end are shown as HH:mm:ss joined by " - ", for
                                    // example 08:00:00 - 08:12:30.
                                    Text(
                                        TimeUtils.formatTime(sortieDetail.startTime, "HH:mm:ss") + " - "
                                            + TimeUtils.formatTime(sortieDetail.endTime, "HH:mm:ss")
                                    )
                                    var regionName = sortieDetail.regionName
                                    // A null region name is replaced by a string resource taken
                                    // from the fragment.
                                    if (regionName == null) {
                                        regionName = fragment.getString(2132018204)
                                    }
                                    Text(regionName)
                                }

                                Column(Modifier.weight(2.0f, true)) {
                                    // The same 10 dp is used as padding around the inner row and
                                    // as horizontal padding on each text.
                                    val spacing = 10.dp
                                    Row(Modifier.padding(spacing)) {
                                        val iconSize = 20.dp
                                        // Both icons are drawn at 20 by 20 dp with no content
                                        // description.
                                        Image(painterResource(2131231348), null, Modifier.width(iconSize).height(iconSize))
                                        val quantity = sortieDetail.sprayQuantity.toString()
                                        val gray = Color(0xFF808080)
                                        // The quantity has a fixed 120 dp width in gray. The user
                                        // name and area, each with weight 1, share the remaining
                                        // width equally.
                                        val quantityModifier = Modifier.width(120.dp)
                                        val noPadding = 0.dp
                                        Text(quantity, quantityModifier.padding(horizontal = spacing, vertical = noPadding), gray)
                                        // A null user name is shown as empty text.
                                        Text(
                                            sortieDetail.userName ?: "",
                                            Modifier.weight(1.0f, true).padding(horizontal = spacing, vertical = noPadding)
                                        )
                                        // The area text is formatted by PumpUtils with the
                                        // fragment's context. requireContext throws if the
                                        // fragment is detached.
                                        Text(
                                            PumpUtils.formatByArea(fragment.requireContext(), sortieDetail.sprayArea),
                                            Modifier.weight(1.0f, true).padding(horizontal = spacing, vertical = noPadding)
                                        )
                                        Image(painterResource(2131230841), null, Modifier.width(iconSize).height(iconSize))
                                    }
                                }
                            }
                            // The divider is 1 dp high and full width, sits 10 dp below the row,
                            // and is painted in the default divider color on a rectangle.
                            HorizontalDivider(
                                Modifier.padding(top = 10.dp).height(1.dp).then(fillWidth)
                                    .background(DividerDefaults.color, RectangleShape)
                            )
                        }
                    }
                    (row as (Composer, Int) -> Unit).invoke(composer, 0)
                }
            }
            else -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The compose view that owns the composition: its density and layout
                    // direction, with the uri handler, are provided to the content.
                    val owner = callback as View
                    val content = fragment as ComposableLambda
                    // Only a resolved RTL direction on the view maps to Rtl; anything else maps to
                    // Ltr.
                    val provided: @Composable () -> Unit = {
                        CompositionLocalProvider(
                            LocalDensity provides Density(owner.context),
                            LocalLayoutDirection provides
                                if (owner.layoutDirection == View.LAYOUT_DIRECTION_RTL) LayoutDirection.Rtl else LayoutDirection.Ltr,
                            LocalUriHandler provides detail as UriHandler,
                        ) {
                            // The wrapped content runs inside the provider with the current
                            // composer and zero flags, so it reads the supplied values instead of
                            // the outer ones.
                            content.invoke(currentComposer, 0)
                        }
                    }
                    (provided as (Composer, Int) -> Unit).invoke(composer, 0)
                }
            }
        }
    }
}
