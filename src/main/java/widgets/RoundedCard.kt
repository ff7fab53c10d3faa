package widgets

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * A card of [color] clipped to [shape] (square corners when it is null) around [content].
 */
@Composable
fun RoundedCard(
    modifier: Modifier = Modifier,
    shape: Shape?,
    color: Color,
    content: @Composable () -> Unit
) {
    Surface(modifier = modifier, shape = shape ?: RectangleShape, color = color, content = content)
}
