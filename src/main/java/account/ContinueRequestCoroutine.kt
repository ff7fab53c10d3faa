/*
 * Forwards all three arguments to the service's continueRequest and returns its result untyped.
 */
package account

suspend fun runContinueRequest(debug: Long, app: Int, binding: Int): Any {
    return DroneApiRepository.service.continueRequest(debug, app, binding)
}
