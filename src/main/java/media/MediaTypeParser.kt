package media

import android.graphics.Typeface
import app.geometry.CurvePoint
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.Polygon

/**
 * Open base imported under this one name by several unrelated callers:
 * - a font-load callback (ChipUpdater overrides [onFontApplied] and [onStep]; the defaults ignore
 *   the reports),
 * - the result type of the image loader (NoopResult, FontKey extend it as they are),
 * - and a few static helpers: plane rings to JTS polygons (block editing) and the range clamp of
 *   colour-space transfer functions.
 */
open class MediaTypeParser {

    /** The font was loaded and applied; [synchronous] is true when it was already cached. */
    open fun onFontApplied(typeface: Typeface, synchronous: Boolean) {}

    /** The font could not be loaded (or a step of its loading was reported) with [reason]. */
    open fun onStep(reason: Int) {}

    companion object {
        /**
         * A polygon of the plane points (CurvePoint/Point2D, metres) of [points]; the ring is
         * closed here when its last point differs from the first. Fewer than three distinct
         * points, or a ring JTS rejects, give null.
         */
        @JvmStatic
        fun toPolygon(points: List<*>, factory: GeometryFactory): Polygon? {
            val coords = ArrayList<Coordinate>(points.size + 1)
            for (p in points) {
                val point = p as? CurvePoint ?: continue
                coords.add(Coordinate(point.x, point.y))
            }
            if (coords.size < 3) return null
            if (!coords.first().equals2D(coords.last())) coords.add(Coordinate(coords.first()))
            if (coords.size < 4) return null
            return try {
                factory.createPolygon(coords.toTypedArray())
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        /** The side of the line from [start] to [end] that [point] lies on (by the sign of the cross product). */
        @JvmStatic
        fun typeOf(start: CurvePoint, end: CurvePoint, point: CurvePoint): app.split.PathType {
            val cross = (end.x - start.x) * (point.y - start.y) - (end.y - start.y) * (point.x - start.x)
            return when {
                cross > 0.0 -> app.split.PathType.LEFT
                cross < 0.0 -> app.split.PathType.RIGHT
                else -> app.split.PathType.NONE
            }
        }

        /**
         * The side of [chord] of the last vertex of [ring] that is not on it (NONE when every vertex
         * is), the side the walk over the ring starts from.
         */
        @JvmStatic
        fun initialType(ring: List<CurvePoint>, chord: app.geometry.Segment): app.split.PathType {
            for (i in ring.indices.reversed()) {
                val type = typeOf(chord.start, chord.end, ring[i])
                if (type != app.split.PathType.NONE) return type
            }
            return app.split.PathType.NONE
        }

        /** Where the edge from [from] to [to] crosses the segment [chord], or null when it does not. */
        @JvmStatic
        fun intersect(from: CurvePoint, to: CurvePoint, chord: app.geometry.Segment): CurvePoint? =
            chord.intersect(app.geometry.Segment(from, to))

        /**
         * One piece of a cut polygon: the ring through [nodes], less the [holes] it overlaps, as its
         * outer ring followed by its holes (rings open, like the input). A ring JTS rejects gives no
         * rings; when the holes leave several parts, the largest is kept.
         */
        @JvmStatic
        fun buildRing(factory: GeometryFactory, nodes: List<CurvePoint>, holes: List<Polygon>): List<List<CurvePoint>> {
            var piece: org.locationtech.jts.geom.Geometry = toPolygon(nodes, factory) ?: return emptyList()
            for (hole in holes) {
                if (piece.intersects(hole)) piece = piece.difference(hole)
            }
            var polygon: Polygon? = null
            for (i in 0 until piece.numGeometries) {
                val part = piece.getGeometryN(i) as? Polygon ?: continue
                if (polygon == null || part.area > polygon.area) polygon = part
            }
            val result = ArrayList<List<CurvePoint>>()
            if (polygon == null) return result
            result.add(openRing(polygon.exteriorRing.coordinates))
            for (i in 0 until polygon.numInteriorRing) {
                result.add(openRing(polygon.getInteriorRingN(i).coordinates))
            }
            return result
        }

        /** The points of a closed JTS ring without the repeated closing point. */
        private fun openRing(coords: Array<Coordinate>): List<CurvePoint> {
            val ring = ArrayList<CurvePoint>(coords.size)
            for (c in coords) ring.add(CurvePoint(c.x, c.y))
            if (ring.size > 1 && ring.first() == ring.last()) ring.removeAt(ring.size - 1)
            return ring
        }

        /** [value] limited to [min]..[max]: the clamp applied around a colour space's transfer curves. */
        @JvmStatic
        fun convertValue(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

        @JvmStatic
        fun convertValue(value: Double, min: Float, max: Float): Double =
            value.coerceIn(min.toDouble(), max.toDouble())

        /**
         * The map SDK's camera-update factory (ICameraUpdateFactoryDelegate), set once the map SDK
         * is initialised; the Google map's camera moves are made through it.
         */
        @JvmStatic
        var delegate: binder.RemoteBinder? = null

        /** A camera update showing all of [bounds] with [padding] pixels around (the factory's call 10). */
        @JvmStatic
        fun newLatLngBounds(bounds: com.google.android.gms.maps.model.LatLngBounds, padding: Int): app.service.RemoteWrapper =
            cameraUpdate(10) { parcel ->
                app.binder.ComponentBinder.writeParcelable(parcel, bounds)
                parcel.writeInt(padding)
            }

        /** A camera update centred on [latLng] at [zoom] (the factory's call 9). */
        @JvmStatic
        fun newLatLngZoom(latLng: com.google.android.gms.maps.model.LatLng, zoom: Float): app.service.RemoteWrapper =
            cameraUpdate(9) { parcel ->
                app.binder.ComponentBinder.writeParcelable(parcel, latLng)
                parcel.writeFloat(zoom)
            }

        /** Runs the factory's call [code] with the arguments [write] puts in, and returns the camera update. */
        private inline fun cameraUpdate(code: Int, write: (android.os.Parcel) -> Unit): app.service.RemoteWrapper {
            val factory = delegate
            app.service.client.Preconditions.checkNotNullWithMessage("CameraUpdateFactory is not initialized", factory)
            try {
                val parcel = factory!!.obtainParcel()
                write(parcel)
                val reply = factory.transactForReply(parcel, code)
                val update = app.service.ObjectWrapper.asInterface(reply.readStrongBinder())
                reply.recycle()
                return update
            } catch (e: android.os.RemoteException) {
                throw errors.UninitializedException(e)
            }
        }

        /** An integer size packed the way Compose packs it: [width] in the upper 32 bits, [height] in the lower 32. */
        @JvmStatic
        fun packSize(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)

        /**
         * Whether [node] is a focus target in [state] (any state when null) for the focus
         * direction [direction] (7: entering a group), the test ThunkLambda kind 0 applies to the
         * nodes that are not focusable themselves.
         */
        @JvmStatic
        fun matches(node: app.core2.ModifierNode, direction: Int, state: app.focus.FocusState?): Boolean =
            node is ui.focus.FocusTargetNode && (state == null || node.focusState == state)

        /** The packed integer [size] as a packed float size (the float bits of width above those of height). */
        @JvmStatic
        fun toSize(size: Long): Long {
            val width = (size shr 32).toInt().toFloat()
            val height = (size and 0xffffffffL).toInt().toFloat()
            return (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
        }
    }
}
