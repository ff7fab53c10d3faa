package declarations

/** A type parameter declaration. */
interface TypeParameterDeclaration
