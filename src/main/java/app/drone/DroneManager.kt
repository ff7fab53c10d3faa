package app.drone

/**
 * The app-wide drone state under the name the work-parameter widgets and tasks use for it: the
 * same object as [app.blocks.AppState] (droneController, getDrone, currentPlan).
 */
typealias DroneManager = app.blocks.AppState
