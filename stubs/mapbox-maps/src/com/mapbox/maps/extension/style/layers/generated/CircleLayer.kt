// Stand-in for the Mapbox Maps SDK's CircleLayer and its circleLayer DSL (the SDK is not served).
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer

interface CircleLayerDsl {
    fun circleRadius(value: Double): CircleLayer
    fun circleColor(expression: Expression): CircleLayer
    fun circleColor(color: Int): CircleLayer
    fun circleStrokeWidth(value: Double): CircleLayer
    fun circleStrokeColor(color: Int): CircleLayer
}

class CircleLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), CircleLayerDsl {
    override fun circleRadius(value: Double): CircleLayer = apply { properties["circle-radius"] = value }
    override fun circleColor(expression: Expression): CircleLayer = apply { properties["circle-color"] = expression }
    /**
     * Keeps the color Int as given, unlike the Mapbox SDK's CircleLayer, which turns it into an
     * rgba color expression before storing it.
     */
    override fun circleColor(color: Int): CircleLayer = apply { properties["circle-color"] = color }
    override fun circleStrokeWidth(value: Double): CircleLayer = apply { properties["circle-stroke-width"] = value }
    override fun circleStrokeColor(color: Int): CircleLayer = apply { properties["circle-stroke-color"] = color }
}

fun circleLayer(layerId: String, sourceId: String, block: CircleLayerDsl.() -> Unit): CircleLayer =
    CircleLayer(layerId, sourceId).apply(block)
