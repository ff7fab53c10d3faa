package reflect.kotlintypes

/** One argument of a type: a star (*) or a projected type. */
typealias TypeProjection = app.types.PlanListener
