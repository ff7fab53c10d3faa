package app.factory

/** Gives the builder of a view for the parameters it is asked with. */
fun interface ViewFactory {
    fun create(params: ViewFactoryParams): ViewBuilder
}
