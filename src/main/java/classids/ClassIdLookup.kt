/*
 * Builds the id recursively: a nested class gets its declaring class's id with its simple name
 * appended. A local or anonymous class is marked with the third argument true.
 */
package classids

import app.names.Expression2
import app.names.FqName
import app.names.Key

/** The class id (package and relative name) of a loaded Java class. */
object ClassIdLookup {
    @JvmStatic
    fun of(klass: Class<*>): Expression2 {
        if (klass.isArray || klass.isPrimitive) {
            throw IllegalArgumentException("Can't compute ClassId for primitive type or array: $klass")
        }
        val outer = klass.declaringClass
        if (outer != null) {
            return of(outer).createNestedClassId(Key.identifier(klass.simpleName))
        }
        // When no Package object is available, the package name is the text before the last dot of
        // the class name, or empty if there is no dot.
        val packageName = klass.`package`?.name ?: klass.name.substringBeforeLast('.', "")
        val fqName = FqName(klass.name)
        return if (klass.enclosingMethod != null || klass.enclosingConstructor != null || klass.simpleName.isEmpty()) {
            Expression2(FqName(packageName), FqName.topLevel(fqName.shortName()), true)
        } else {
            Expression2(FqName(packageName), fqName.shortName())
        }
    }
}
