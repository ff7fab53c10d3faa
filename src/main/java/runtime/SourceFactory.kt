package runtime

import symbols.SourceElement

/** Gives the source element of a Java element (a field, a class). */
interface SourceFactory {
    fun sourceOf(element: Any): SourceElement
}
