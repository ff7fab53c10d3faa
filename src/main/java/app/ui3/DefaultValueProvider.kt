package app.ui3

import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Type 0 builds a new light colour scheme on every call; 1 gives true, 2 a color, 3 zero; every
 * other type gives the default text style.
 */
class DefaultValueProvider(val type: Int) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> lightColorScheme()
            1 -> true
            2 -> Color.Black
            3 -> Dp(0f)
            else -> TextStyle.Default
        }
    }

    /**
     * One shared instance per type; types 4 and above all share PROVIDER_OBJECT's fallback.
     */
    companion object {

        @JvmField
        val PROVIDER_PALETTE = DefaultValueProvider(0)

        @JvmField
        val PROVIDER_BOOLEAN = DefaultValueProvider(1)

        @JvmField
        val PROVIDER_COLOR = DefaultValueProvider(2)

        @JvmField
        val PROVIDER_FLOAT = DefaultValueProvider(3)

        @JvmField
        val PROVIDER_OBJECT = DefaultValueProvider(4)

    }
}
