package reflect.types

/** Looks a built-in class up by the name [targetName] gives. */
interface BuiltInLookup {
    fun targetName(): Any?
}
