package app.factory

/** What a [ViewFactory] is asked to build a view for. */
interface ViewFactoryParams
