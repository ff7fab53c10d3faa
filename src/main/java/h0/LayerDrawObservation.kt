package h0

import layout.LayerNode

/** Callbacks of the state reads that a layer's drawing makes. */
object LayerDrawObservation {
    /** Runs when a state read while drawing a layer changes: the layer must be drawn again. */
    @JvmField
    val onCommitAffectingLayer: (LayerNode) -> Unit = { layer -> layer.invalidateLayer() }
}
