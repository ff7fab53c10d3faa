package app.factory

/** Builds a view; a [ViewFactory] hands one out. */
interface ViewBuilder
