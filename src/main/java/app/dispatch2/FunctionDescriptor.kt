package app.dispatch2

/** A function declaration (also getters, setters and constructors). */
interface FunctionDescriptor {
    val valueParameters: List<*>
}
