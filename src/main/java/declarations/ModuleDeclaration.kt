package declarations

/** A module declaration. */
interface ModuleDeclaration
