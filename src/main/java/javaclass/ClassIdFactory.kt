package javaclass

import app.names.Expression2
import app.names.FqName
import app.names.Key

object ClassIdFactory {
    /** The class id of [klass]: its package plus the chain of its outer classes. */
    @JvmStatic
    fun classIdOf(klass: Class<*>): Expression2 {
        val outer = klass.declaringClass
        if (outer != null) {
            return classIdOf(outer).createNestedClassId(Key.identifier(klass.simpleName))
        }
        val name = klass.name
        val dot = name.lastIndexOf('.')
        val packageName = if (dot < 0) FqName.ROOT else FqName(name.substring(0, dot))
        val local = klass.isLocalClass || klass.isAnonymousClass
        return Expression2(packageName, FqName(name.substring(dot + 1)), local)
    }
}
