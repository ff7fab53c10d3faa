package callables

/** A class or package whose members are exposed as callables (functions and properties). */
interface DeclarationContainer
