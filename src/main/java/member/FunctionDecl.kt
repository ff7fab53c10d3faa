package member

/** A function member of a class (what the descriptors call a function descriptor). */
interface FunctionDecl : MemberDecl
