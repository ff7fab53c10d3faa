package app.descriptors

import declarations.ReceiverDeclaration

/** A property declaration; its receivers decide how many arguments its getter takes. */
interface PropertyDeclaration {
    val dispatchReceiver: ReceiverDeclaration?
    val extensionReceiver: ReceiverDeclaration?
    val isVar: Boolean
}
