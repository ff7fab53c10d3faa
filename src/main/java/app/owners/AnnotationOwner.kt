package app.owners

/** An annotation descriptor that may come from an external annotations file rather than the source. */
interface AnnotationOwner
