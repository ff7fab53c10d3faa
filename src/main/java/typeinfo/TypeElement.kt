package typeinfo

import app.names.FqName

/** An element that carries annotations, looked up by class name. */
interface TypeElement {
    fun findAnnotation(fqName: FqName): Any?
}
