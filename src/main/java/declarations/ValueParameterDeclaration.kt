package declarations

/** A value parameter declaration. */
interface ValueParameterDeclaration
