package app.dispatch2

import symbols.SourceElement

/** A function declaration (also getters, setters and constructors). */
interface FunctionDescriptor {
    val valueParameters: List<*>

    /** Where the function comes from; NONE when it is not known. */
    val source: SourceElement
        get() = SourceElement.NONE
}
