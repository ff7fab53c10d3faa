/*
 * Resolver that resolves nothing: every Java type parameter yields null, and both shared instances
 * behave the same.
 */
package resolve.java

import app.dispatch2.InlineElement
import model.value.JavaTypeParameter

class JavaTypeParameterResolver : TypeParameterResolver {
    override fun resolveJavaTypeParameter(javaTypeParameter: JavaTypeParameter): InlineElement? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = JavaTypeParameterResolver()
        @JvmField
        val FALLBACK = JavaTypeParameterResolver()
    }
}
