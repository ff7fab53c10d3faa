package descriptors

import app.dispatch2.DeclarationDescriptor

/** A declaration that holds other declarations (a class or a package fragment). */
interface ContainerDescriptor : DeclarationDescriptor
