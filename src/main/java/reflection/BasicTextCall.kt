package reflection

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * Foundation's BasicText called the way compiled composable code calls it: the overflow as its int
 * (1 clip, 2 ellipsis, 3 visible), the composer and changed flags passed on explicitly.
 */
object BasicTextCall {
    fun basicText(
        text: String, modifier: Modifier, style: TextStyle, onTextLayout: (TextLayoutResult) -> Unit,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, composer: Composer, changed: Int
    ) {
        val content: @Composable () -> Unit = {
            BasicText(
                text, modifier, style, onTextLayout,
                when (overflow) {
                    2 -> TextOverflow.Ellipsis
                    3 -> TextOverflow.Visible
                    else -> TextOverflow.Clip
                },
                softWrap, maxLines, minLines
            )
        }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
