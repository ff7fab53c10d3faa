package app.owner

/**
 * An object that keeps the values of its delegated properties in one array, each property at the
 * fixed index its IndexedPropertyDelegate holds.
 */
interface PropertyOwner {
    val storage: Array<Any?>
}
