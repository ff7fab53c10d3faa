package app.geo.shape

/** The planar segment lives in app.geometry; this name is the one several callers import. */
typealias Segment = app.geometry.Segment
