package reflect.descriptors

import reflect.lazy.ValueParameterDescriptor

/** A function, constructor or property accessor: something with value parameters. */
interface CallableDescriptor {
    fun valueParameters(): List<ValueParameterDescriptor>
}

/** A module: a set of packages together with the built-in classes it sees. */
interface KotlinModule {
    fun builtIns(): BuiltIns

    interface BuiltIns {
        /** The built-in class named [name], or null when there is none. */
        fun find(name: Any?): Any?
    }
}
