package runtime

/** A state computed from other states; the scopes that read it also track its dependencies. */
interface DerivedValue
