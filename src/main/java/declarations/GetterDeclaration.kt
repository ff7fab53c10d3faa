package declarations

import app.dispatch2.FunctionDescriptor

/** A getter declaration; it is a function. */
interface GetterDeclaration : FunctionDescriptor
