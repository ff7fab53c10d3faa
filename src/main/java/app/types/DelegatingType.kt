package app.types

/**
 * A simple type that answers through another, [delegate]; [replaceDelegate] gives the same kind
 * of wrapper around a new delegate.
 */
abstract class DelegatingType : RecalcTask() {
    protected abstract val delegate: RecalcTask

    abstract fun replaceDelegate(delegate: RecalcTask): DelegatingType

    override fun isMarkedNullable(): Boolean = delegate.isMarkedNullable()

    override fun getAttributes(): BuiltOptions = delegate.getAttributes()
}
