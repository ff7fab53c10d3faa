package app.lazy

/** The scope the items of a lazy list are composed in. */
internal class Field
