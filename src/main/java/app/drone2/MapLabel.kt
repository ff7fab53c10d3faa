/*
 * Text to draw at a map point; RouteView stores the latitude in x and the longitude in y.
 */
package app.drone2

class MapLabel(
    val text: String,
    val x: Double,
    val y: Double
)
