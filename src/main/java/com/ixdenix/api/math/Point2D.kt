package com.ixdenix.api.math

import app.geometry.CurvePoint

/**
 * A point on the local metric plane (x east, y north, in metres) that route calculation works in;
 * it has all of [CurvePoint]'s vector operations.
 */
open class Point2D(x: Double, y: Double) : CurvePoint(x, y) {

    companion object {
        /** The vector from [b] to [a]. */
        @JvmStatic
        fun sub(a: CurvePoint, b: CurvePoint): Point2D = Point2D(a.x - b.x, a.y - b.y)
    }
}
