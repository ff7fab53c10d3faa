package descriptors

/** A class, interface, object or enum declaration. */
interface ClassDescriptor : ClassifierDescriptor
