package startup

/**
 * The start-up work run once the permissions are granted (DispatchLambda kind 11: MainActivity
 * passes an app.ags.task.FragmentAction, which is a () -> Unit).
 */
typealias StartupTask = () -> Unit
