package annotations

/**
 * Marks a no-argument method to run once every permission of the request with code [value] is
 * granted (EasyPermissions' AfterPermissionGranted). MainActivity looks the annotated methods up by
 * reflection, walking its class chain, and invokes those whose value matches its request code.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RunAfterPermissions(val value: Int)
