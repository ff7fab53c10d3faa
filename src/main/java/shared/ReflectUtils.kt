package shared

import javaclass.JavaFieldRef
import resolution.ResolverContext

object ReflectUtils {
    /** The annotations declared on the Java field. */
    @JvmStatic
    fun resolveAnnotations(context: ResolverContext, field: JavaFieldRef): List<Annotation> =
        field.field.declaredAnnotations.toList()
}
