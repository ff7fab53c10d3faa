package common

/** Marks an object that is one component of a larger merged holder. */
interface Component
