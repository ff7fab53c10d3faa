package declarations

/** A variable declaration. */
interface VariableDeclaration
