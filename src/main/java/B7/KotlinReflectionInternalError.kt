package B7

/** An inconsistency inside the reflection model itself (kotlin-reflect's KotlinReflectionInternalError). */
class KotlinReflectionInternalError(message: String) : Error(message)
