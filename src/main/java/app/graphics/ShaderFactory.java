/*
 * Creates a RouteEditor from a packed long value, a layout direction and a density.
 */
package app.graphics;

import ui.density.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface ShaderFactory {
    RouteEditor create(long packedValue, LayoutDirection layoutDirection, Density density);
}
