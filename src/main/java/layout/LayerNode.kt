package layout

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.node.LayoutTreeNode

/**
 * One layer of a layout node (what Compose calls a node coordinator): it measures with
 * [measurePolicy], keeps the result for placing its children, and is placed as a [Child] by its
 * parent. [wrapped] is the layer that wraps this one (null for the outermost).
 */
class LayerNode(private val measurePolicy: (Constraints) -> MeasureResult) : Child() {
    @JvmField
    var wrapped: LayerNode? = null

    /** The placer the layers wrapped by this one are placed with. */
    @JvmField
    val placer: Placer = Placer()

    /** The layout node this layer belongs to; the node sets it when it takes the layer. */
    lateinit var layoutNode: LayoutTreeNode

    /** Set when the last draw of this layer was skipped because its node was not placed. */
    @JvmField
    var lastLayerDrawingWasSkipped: Boolean = false

    /** Set when the drawn layer is out of date and must be drawn again. */
    @JvmField
    var layerInvalidated: Boolean = false

    @JvmField
    var x: Int = 0

    @JvmField
    var y: Int = 0

    @JvmField
    var zIndex: Float = 0f

    /** The block that updates this layer's graphics layer when placed with one (or null). */
    @JvmField
    var layerBlock: Any? = null

    private var measureResult: MeasureResult? = null

    /** Measures this layer under [constraints]; its size is that of the result. */
    fun measure(constraints: Constraints) {
        val result = measurePolicy(constraints)
        measureResult = result
        width = result.width
        height = result.height
    }

    /** The last measure result; a layer that was never measured has none. */
    fun result(): MeasureResult =
        measureResult ?: throw IllegalStateException("Asking for measurement result of unmeasured layout modifier")

    fun invalidateLayer() {
        layerInvalidated = true
    }

    /**
     * Draws what this layer holds onto [canvas] (as Compose does). The layer
     * keeps no draw modifiers of its own, so drawing it brings its drawn layer up to date.
     */
    fun drawContainedDrawModifiers(canvas: Canvas) {
        layerInvalidated = false
    }

    override fun placeAt(x: Int, y: Int, zIndex: Float, layer: Any?) {
        this.x = x
        this.y = y
        this.zIndex = zIndex
        this.layerBlock = layer
    }

    companion object {
        /** The one scope every layer block writes its layer properties into. */
        @JvmField
        val sharedScope: GraphicsLayerScope = GraphicsLayerScope()
    }
}
