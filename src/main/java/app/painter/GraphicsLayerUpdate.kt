/*
 * Copies shadow and shape settings onto a layer each time it is invoked. Elevation is scale times
 * the layer's density, so scale 4 at density 2.5 gives 10, and flag bit 0x4000 is set only when
 * the clip value changes.
 */
package app.painter

import app.graphics.ShaderFactory
import app.graphics.SnapshotKey

class GraphicsLayerUpdate(
    val scale: Float,
    val shape: ShaderFactory,
    val clip: Boolean,
    val ambientColor: Long,
    val spotShadowColor: Long
) : (SnapshotKey) -> Unit {
    override fun invoke(layer: SnapshotKey) {
        layer.shadowElevation = layer.density.density * scale
        layer.shape = shape
        // Mark the clip flag as changed only when it really changes
        if (layer.clip != clip) {
            layer.flags = layer.flags or 0x4000
            layer.clip = clip
        }
        layer.ambientShadowColor = ambientColor
        layer.spotShadowColor = spotShadowColor
    }
}
