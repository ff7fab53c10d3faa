package app.annotations

import app.dispatch2.Environment2
import app.names.FqName
import app.names.Key
import app.types.SimpleType

/** One annotation on a declaration: its class name and type, its arguments by name, and where it was written. */
interface AnnotationDescriptor {
    val fqName: FqName?

    val type: SimpleType

    val allValueArguments: Map<Key, Any?>

    val source: Environment2
}
