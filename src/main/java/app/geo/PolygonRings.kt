package app.geo

import com.mapbox.geojson.Point

/**
 * The points as the single outer ring of a polygon, closed: the first point is repeated at the
 * end unless the ring already ends on it. An empty list gives one empty ring.
 */
fun List<Point>.toPolygonRings(): List<List<Point>> {
    val ring = ArrayList<Point>(this)
    if (ring.isNotEmpty() && ring.first() != ring.last()) {
        ring.add(ring.first())
    }
    return listOf(ring)
}
