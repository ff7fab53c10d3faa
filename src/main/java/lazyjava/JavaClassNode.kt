package lazyjava

import app.names.Expression2
import javaclass.ClassIdFactory
import javaclass.LoadedJavaClass
import resolution.ResolverContext
import symbols.ClassSymbol

/**
 * A Java class resolved lazily in [context]: [container] is the owning class or package fragment,
 * [outer] the outer class node when nested.
 */
class JavaClassNode(
    @JvmField val context: ResolverContext,
    @JvmField val container: Any,
    @JvmField val javaClass: LoadedJavaClass,
    @JvmField val outer: JavaClassNode?,
) : ClassSymbol {
    override val classId: Expression2?
        get() = ClassIdFactory.classIdOf(javaClass.klass).takeIf { !it.isLocal }

    override fun toString(): String = "Lazy Java class " + javaClass.qualifiedName()
}
