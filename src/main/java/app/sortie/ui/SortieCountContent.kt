/*
 * Draws one summary row of the sortie list as a Compose restart lambda: an icon, a divider, the
 * start date, then flight count, spray quantity and seeding quantity each after an icon, a label
 * taking the remaining width, and an arrow turned 90 degrees when rotated is true. Tapping
 * anywhere on the row runs a SwitchLambda2 built from the listener and the count. That click
 * handler is kept in the composer's remembered slot, so it survives recompositions.
 */
package app.sortie.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.blocks.ui.SwitchLambda2
import app.ui.lambda2.OnConfirmListener
import com.ixdenix.ags.model.UserSortieCount
import util.TimeUtils

class SortieCountContent(
    private val scope: OnConfirmListener,
    private val count: UserSortieCount,
    private val label: String,
    private val rotated: Boolean
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the masked flags equal 0b0010 and the composer is skipping, nothing is redrawn and
        // the group is skipped to its end.
        if ((changed and 0b1011) == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val gap = 10.dp
        val smallGap = 4.dp
        // Each row is 30 dp high with 10 dp horizontal and 4 dp vertical padding, filling the
        // available width.
        val contentModifier = Modifier.padding(horizontal = gap, vertical = smallGap)
            .fillMaxWidth()
            .height(30.dp)

        // The group scopes the remembered click handler: it is rebuilt only when scope or count
        // changed or nothing is stored yet (Composer.Empty), otherwise the stored lambda is
        // reused.
        composer.startReplaceableGroup(1547321374)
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
        composer.endReplaceableGroup()
        // The click target is the whole padded row, not only the arrow.
        val rowModifier = contentModifier.clickable(onClick = onClick)

        val row: @Composable () -> Unit = {
            Row(rowModifier) {
                val iconSize = 20.dp
                Image(painterResource(2131231322), null, Modifier.width(iconSize).height(iconSize))

                VerticalDivider(
                    Modifier.padding(start = gap)
                        .height(24.dp)
                        .background(DividerDefaults.color, RectangleShape)
                )

                // The start date is formatted as yyyy-MM-dd in a fixed 100 dp column, so dates
                // line up from row to row.
                Text(
                    TimeUtils.formatTime(count.startDate, "yyyy-MM-dd"),
                    Modifier.width(100.dp).padding(start = gap)
                )

                Image(
                    painterResource(2131231378), null,
                    Modifier.width(iconSize).height(iconSize).padding(start = gap)
                )

                // Counts and quantities sit in fixed columns (40 dp for flights, 50 dp for
                // quantities) with 4 dp leading padding, while each icon before them gets 10 dp.
                Text(
                    count.flightCount.toString(),
                    Modifier.width(40.dp).padding(start = smallGap),
                    Color(4286611584L)
                )

                Image(
                    painterResource(2131231348), null,
                    Modifier.width(iconSize).height(iconSize).padding(start = gap)
                )

                val quantityWidth = 50.dp
                Text(
                    count.sprayQuantity.toString(),
                    Modifier.width(quantityWidth).padding(start = smallGap),
                    Color(4286611584L)
                )

                Image(
                    painterResource(2131231336), null,
                    Modifier.width(iconSize).height(iconSize).padding(start = gap)
                )

                Text(
                    count.seedingQuantity.toString(),
                    Modifier.width(quantityWidth).padding(start = smallGap),
                    Color(4286611584L)
                )

                // weight(1f) gives the label whatever width the fixed columns leave, which pushes
                // the arrow to the end of the row.
                Text(label, Modifier.weight(1.0f).padding(start = gap))

                // Arrow is turned by 90 degrees when rotated
                val rotation = if (rotated) {
                    90.0f
                } else {
                    0.0f
                }

                Image(
                    painterResource(2131230841), null,
                    Modifier.width(iconSize).height(iconSize).rotate(rotation)
                )
            }
        }
        (row as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
