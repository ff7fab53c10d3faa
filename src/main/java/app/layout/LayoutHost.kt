package app.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import app.functions.PairAction

/**
 * Compose's SubcomposeLayout called the way compiled composable code calls it: [measurePolicy] is
 * run with the measure scope and the constraints and gives the measure result; the composer and
 * changed flags are passed on explicitly.
 */
object LayoutHost {
    fun compose(state: SubcomposeLayoutState, modifier: Modifier, measurePolicy: PairAction, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            SubcomposeLayout(state, modifier) { constraints -> measurePolicy.invoke(this, constraints) as MeasureResult }
        }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
