package declarations

/** A package declaration. */
interface PackageDeclaration
