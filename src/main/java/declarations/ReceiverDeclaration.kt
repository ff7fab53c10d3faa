package declarations

/** A receiver declaration. */
interface ReceiverDeclaration
