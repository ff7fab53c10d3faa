package geo

import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.PrecisionModel

/** Holds the one JTS GeometryFactory (floating precision, SRID 4326 for WGS84 lng/lat). */
object LazyHolder {
    val factory: GeometryFactory by lazy { GeometryFactory(PrecisionModel(), 4326) }
}
