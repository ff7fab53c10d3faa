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

    override fun getConstructor(): descriptors.TypeConstructor = delegate.getConstructor()

    override fun getArguments(): List<PlanListener> = delegate.getArguments()

    override fun makeNullableAsSpecified(newNullability: Boolean): VersionRequirementBuilder =
        replaceNullability(newNullability)

    override fun replaceNullability(newNullability: Boolean): RecalcTask =
        if (newNullability == isMarkedNullable()) this else replaceDelegate(delegate.replaceNullability(newNullability))

    override fun refineWithType(kotlinTypeRefiner: app.types2.CoroutineRunner): VersionRequirementBuilder =
        replaceDelegate(kotlinTypeRefiner.refineType(delegate) as RecalcTask)

    override fun refineKotlinType(kotlinTypeRefiner: app.types2.CoroutineRunner): Node = refineWithType(kotlinTypeRefiner)

    override fun getMemberScope(): Any = delegate.getMemberScope()

    /** Wraps this type with [newAttributes]; the same instance when they are the current ones. */
    override fun replaceAttributes(newAttributes: BuiltOptions): RecalcTask =
        if (newAttributes === getAttributes()) this else AttributedType(this, newAttributes)
}
