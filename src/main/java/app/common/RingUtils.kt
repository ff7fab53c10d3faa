package app.common

import app.geometry.CurvePoint

/**
 * The pieces of a polygon (outer ring, then holes) that a cut line does not cross: the polygon
 * itself, unchanged.
 */
fun List<List<CurvePoint>>.fallbackRing(): List<List<List<CurvePoint>>> = listOf(this)
