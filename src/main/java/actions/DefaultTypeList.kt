package actions

/**
 * A piece of work kept to be run later (DeferredAction): removing an observer, unregistering a
 * callback, adding an item once a list exists.
 */
interface DefaultTypeList {
    fun perform()
}
