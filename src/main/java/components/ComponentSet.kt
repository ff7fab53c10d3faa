package components

/**
 * The shared parts class resolution reads: class finders (app.reflect.ClassFinder), the synthetic
 * class generator, the storage (storage.Storage), the source factory and the deserialized resolver.
 */
interface ComponentSet {
    val classFinder: Any?
    val kotlinClassFinder: Any?
    val syntheticGenerator: Any?
    val storage: Any?
    val sourceFactory: Any?
    val deserializedResolver: Any?
}
