package app.typesystem

/** Marks a captured type (a type that stands for a projected type argument) for the type checker. */
interface CapturedTypeTag
