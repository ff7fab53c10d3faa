package app.errors

/** A reflection query that the type cannot answer (an argument of a non-generic type, ...). */
class ReflectionError(message: String) : Error(message)
