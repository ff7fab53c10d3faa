package app.geo.shape

/** The planar route point lives in app.geometry; this name is the one several callers import. */
typealias CurvePoint = app.geometry.CurvePoint
