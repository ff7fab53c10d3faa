package declarations

import app.dispatch2.FunctionDescriptor

/** A setter declaration; it is a function. */
interface SetterDeclaration : FunctionDescriptor
