package declarations

import app.dispatch2.FunctionDescriptor

/** A constructor declaration; it is a function. */
interface ConstructorDeclaration : FunctionDescriptor
