package descriptors

/** The classes a module could not find, stood in for by placeholder descriptors. */
interface ClassRegistry
