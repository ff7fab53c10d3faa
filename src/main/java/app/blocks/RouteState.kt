package app.blocks

import app.core.BkInfo
import app.functions.PairAction
import app.geo.GeoPoint

/**
 * The route upload state of one drone ([DroneController.routeState]): the plan route registered
 * for it (its key, and the drone's route mode), whether that route is active and how often its
 * upload was retried, the route still waiting to go up, the upload's progress, and the break
 * point the drone resumes its work from.
 */
class RouteState(private val drone: DroneController) {

    /** True from [register] until the route is dropped (a replan deactivates it). */
    @Volatile var active: Boolean = false

    /** Upload attempts of the registered route that failed so far. */
    @Volatile var retryCount: Int = 0

    /** A route waiting to be uploaded; cleared when a new plan or replan makes it stale. */
    @Volatile var pendingRoute: List<*>? = null

    /** Set once the registered route is on the drone; cleared when the drone took off with it. */
    @Volatile var isUploaded: Boolean = false

    /** Upload progress of the registered route, 0 to 100. */
    @Volatile var uploadProgress: Int = 0

    /** The break point the drone resumes from, sent after the route; null when there is none. */
    @Volatile var bkInfo: BkInfo? = null

    /** Where the work resumes after a break, and the route index it resumes at. */
    @Volatile var resumePoint: GeoPoint? = null
    @Volatile var resumeIndex: Int = 0

    private var key: String = ""

    /** Gets the path to the work start (points, start index) once the route is known. */
    var pathCallback: PairAction? = null
        private set

    /** Gets the drone's reports about the registered route. */
    var dataCallback: ((Any?) -> Unit)? = null
        private set

    /**
     * Registers the route of [key] as this drone's route: it becomes active with no retries, and
     * [onPath] and [onData] are the callbacks its upload reports to.
     */
    fun register(key: String, onPath: PairAction, onData: (Any?) -> Unit) {
        this.key = key
        pathCallback = onPath
        dataCallback = onData
        active = true
        retryCount = 0
    }

    /**
     * Forgets the route: not active, no retries, nothing waiting or uploaded, no break point, so
     * nothing of an old plan survives a new one.
     */
    fun reset() {
        active = false
        retryCount = 0
        pendingRoute = null
        isUploaded = false
        uploadProgress = 0
        bkInfo = null
        resumePoint = null
        resumeIndex = 0
    }

    /** The key of the registered route ("" before any). */
    fun name(): String = key

    /** The route mode of the plan the drone flies. */
    fun mode(): Int = drone.routeMode

    /** [mode] under the name the block save reads it by. */
    fun currentMode(): Int = mode()
}
