package account

class ServiceCallContinuation(val service: DroneApiRepository, completion: kotlin.coroutines.Continuation<*>?) : continuations.ContinuationImpl2(completion) {
    var resultHolder: kotlin.jvm.internal.n_2? = null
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
