package app.ui3;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** The Material theme values a surface reads from the composition. */
public final class ComposeScope {
    private ComposeScope() {}

    /** The color scheme of the Material theme in effect (Material's own LocalColorScheme). */
    public static final ProvidableCompositionLocal<ColorScheme> localPalette = ColorSchemeKt.getLocalColorScheme();

    /** Whether surfaces on the theme's surface color get a tint growing with their elevation. */
    public static final ProvidableCompositionLocal<Boolean> tonalElevationEnabled =
        ColorSchemeKt.getLocalTonalElevationEnabled();
}
