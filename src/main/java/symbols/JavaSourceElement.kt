package symbols

/** The source of a declaration read from a Java element ([javaElement]: a method, a constructor, a field). */
interface JavaSourceElement : SourceElement {
    val javaElement: Any
}
