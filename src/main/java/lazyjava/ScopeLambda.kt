package lazyjava

/** A lazily computed part of a Java class scope: 0 nested names, 1 generated names, 2 enum entry names. */
class ScopeLambda(@JvmField val scope: JavaClassScope, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> scope.nestedClassNames.invoke()
        1 -> scope.generatedClassNames.invoke()
        else -> (scope.enumFields.invoke() as Map<*, *>).keys.toSet()
    }
}
