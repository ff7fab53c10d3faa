package app.blocks.ui

/** The setting modes the work parameter screen switches to (WorkParamFragment.switchMode). */
object SettingManager {
    /** The mode after a planned route was written into the plan (value not shown by the code). */
    const val SET_RECORD_POINT = 1
}
