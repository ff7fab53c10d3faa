/*
 * Shares a single JTS GeometryFactory that tags geometries with SRID 4326 (WGS 84).
 */
package geometry;

import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.PrecisionModel;

public abstract class Geometries {
    public static final GeometryFactory factory;

    static {
        // The default PrecisionModel is floating, so coordinates are kept at double precision.
        factory = new GeometryFactory(new PrecisionModel(), 4326);
    }
}
