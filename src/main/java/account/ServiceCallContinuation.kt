package account

class ServiceCallContinuation(val service: DroneApiRepository, completion: coroutines.Continuation<*>?) : coroutines2.Tag(completion) {
    var resultHolder: kotlin.jvm.internal.Ref.LongRef? = null
    var result: Any? = null
    var suspendFlags: Int = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this frame as resumed, so the callee reuses it rather than
        // wrapping a new one.
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return service.createDroneRecord(0, null, null, this)
    }
}

/**
 * [DroneApiRepository.createDroneRecord] in the continuation-passing form of its compiled state
 * machine, whose frame is [ServiceCallContinuation]: a frame marked resumed (sign bit of
 * suspendFlags) ends the call with the value it was resumed with; any other call registers the
 * drone (null code and name sent empty) and resumes [continuation] with the outcome.
 */
fun DroneApiRepository.createDroneRecord(
    droneId: Int,
    droneCode: String?,
    droneName: String?,
    continuation: coroutines.Continuation<*>,
): Any? {
    if (continuation is ServiceCallContinuation && continuation.suspendFlags and Int.MIN_VALUE != 0) {
        continuation.suspendFlags -= Int.MIN_VALUE
        results.ResultChecks.throwOnFailure(continuation.result)
        return continuation.result
    }
    return resumeWhenDone(continuation) { createDroneRecord(droneId, droneCode.orEmpty(), droneName.orEmpty()) }
}
