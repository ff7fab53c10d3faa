package fragments

/** The fragments kept across configuration changes, by tag. */
class RetainedFragments {
    private val retained = HashMap<String?, Fragment>()

    /** Stops keeping [fragment]; a fragment not kept is ignored. */
    fun remove(fragment: Fragment) {
        if (retained[fragment.tag] === fragment) {
            retained.remove(fragment.tag)
        }
    }
}
