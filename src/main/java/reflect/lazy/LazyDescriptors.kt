package reflect.lazy

import app.names.FqName

/** A method of a Java class seen as a Kotlin function. */
interface JavaMethodDescriptor {
    /** The full name: the class's name and the method's. */
    val fqName: FqName
}

/** A value parameter of a function: its position and its type. */
interface ValueParameterDescriptor {
    val index: Int

    fun type(): Any?
}
