package app.ui3

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Material's dividers (a line of [thickness] dp in the packed [color]) called the way compiled
 * composable code calls them, with the composer and the changed flags passed on explicitly.
 */
object Dividers {
    fun horizontal(
        modifier: Modifier, thickness: Float, color: Long, composer: Composer, changed: Int
    ) {
        val divider: @Composable () -> Unit = {
            HorizontalDivider(modifier, Dp(thickness), Color(color.toULong()))
        }
        @Suppress("UNCHECKED_CAST")
        (divider as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    fun vertical(
        modifier: Modifier, thickness: Float, color: Long, composer: Composer, changed: Int
    ) {
        val divider: @Composable () -> Unit = {
            VerticalDivider(modifier, Dp(thickness), Color(color.toULong()))
        }
        @Suppress("UNCHECKED_CAST")
        (divider as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
