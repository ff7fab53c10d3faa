package failures

/** Thrown when a value reaches a branch its kind does not allow. */
class StateError : IllegalStateException {
    constructor(kind: Int) : super()

    constructor(message: String) : super(message)
}
