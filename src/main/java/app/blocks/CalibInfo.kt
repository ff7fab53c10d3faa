package app.blocks

/**
 * The calibration the RC settings page can open ([AppState.calibInfo]): the path of the current
 * calibration, or null when there is none to open. Nothing in the tree sets it yet.
 */
class CalibInfo {
    var path: String? = null

    fun currentPath(): String? = path
}
