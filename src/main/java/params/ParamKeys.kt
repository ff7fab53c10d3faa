package params

/** Keys the work screens store their values under. */
object ParamKeys {
    /** Token of a plan started from the work-parameter screen (kept in AppState.planToken). */
    const val planTag = "work_param"
}
