package declarations

/** A type alias declaration. */
interface TypeAliasDeclaration
