package B7

/** An inconsistency inside the reflection model itself (what kotlin-reflect calls KotlinReflectionInternalError). */
class s_2(message: String) : Error(message)
