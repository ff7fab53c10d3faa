package platform

/** Hides the deserialized members that the platform does not offer. */
interface DeclarationFilter
