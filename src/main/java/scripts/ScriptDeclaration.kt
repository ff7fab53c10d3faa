package scripts

/** A script declaration. */
interface ScriptDeclaration
