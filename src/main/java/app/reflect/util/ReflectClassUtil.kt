package app.reflect.util

import app.names.Expression2
import app.names.FqName

/** Class ids of runtime classes. */
object ReflectClassUtil {
    /** The id of [klass]: its package and its (dotted, for nested classes) name relative to it. */
    @JvmStatic
    fun getClassId(klass: Class<*>): Expression2 {
        val outer = klass.declaringClass
        if (outer != null) {
            val parent = getClassId(outer)
            return Expression2(parent.packageFqName, FqName(parent.relativeClassName.asString() + "." + klass.simpleName), false)
        }
        val pkg = klass.`package`?.name ?: klass.name.substringBeforeLast('.', "")
        val relative = klass.name.removePrefix(if (pkg.isEmpty()) "" else "$pkg.")
        return Expression2(FqName(pkg), FqName(relative), klass.isLocalClass || klass.isAnonymousClass)
    }
}
