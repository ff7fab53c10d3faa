package reflect.kotlintypes

/** A Kotlin type: the reflection model's type class. */
typealias KotlinType = app.types.Node
