package device.tools

/**
 * The block a graphics layer modifier runs on the layer's scope (an app.graphics.SnapshotKey)
 * before drawing, copying its layer properties into it; [DispatchLambda] kind 26 is the block of
 * app.graphics.GraphicsLayerModifier.
 */
interface LayerBlock {
    fun invoke(layer: Any?): Any?
}
