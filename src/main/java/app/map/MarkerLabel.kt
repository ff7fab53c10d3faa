/*
 * Holds a marker label's text and its x and y offsets.
 */
package app.map

class MarkerLabel constructor(
    @JvmField val text: String,
    @JvmField val offsetX: Double,
    @JvmField val offsetY: Double
)
