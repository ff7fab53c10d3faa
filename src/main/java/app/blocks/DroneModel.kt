package app.blocks

/**
 * The app-wide drone state under the name several screens use for it: the same object as
 * [AppState] (its log lines name AppState's fields DroneModel.*).
 */
typealias DroneModel = AppState
