package scoping

/** The context a parser reads its values in. */
interface ParseScope
