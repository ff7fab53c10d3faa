package resolve.java

import app.dispatch2.InlineElement
import model.value.JavaTypeParameter

/** Finds the descriptor of a Java type parameter in scope; null when it is not known. */
interface TypeParameterResolver {
    fun resolveJavaTypeParameter(javaTypeParameter: JavaTypeParameter): InlineElement?
}
