package app.route

import app.geometry.Segment

/**
 * A non-horizontal polygon edge seen by the horizontal sweep of RouteViewModel.generateStripes:
 * the edge and the range of y it covers ([min]..[max]).
 */
class EdgeSpan(@JvmField val max: Double, @JvmField val min: Double, @JvmField val segment: Segment)
