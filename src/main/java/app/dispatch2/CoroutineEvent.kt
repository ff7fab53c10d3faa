package app.dispatch2

/** The module an annotation argument is resolved in (the reflection model's module descriptor). */
typealias CoroutineEvent = app.ui.lambda.ModuleDescriptor
