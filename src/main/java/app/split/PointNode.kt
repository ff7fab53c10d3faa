package app.split

import app.geometry.CurvePoint

/**
 * A point of a ring being split ([app.blocks.PolygonRingBuilder]): a ring vertex carries its index
 * in [flag]; a control point or a crossing with the cut line has bit 0x40000000 set as well.
 */
class PointNode(point: CurvePoint, val flag: Int) : CurvePoint(point.x, point.y)
