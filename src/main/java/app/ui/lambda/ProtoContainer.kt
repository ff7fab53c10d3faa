package app.ui.lambda

import app.dispatch2.DeclarationDescriptor

/** A declaration that holds the members read from its metadata (a class or a package). */
interface ProtoContainer : DeclarationDescriptor
