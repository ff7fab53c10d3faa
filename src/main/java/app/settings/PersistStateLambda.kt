/*
 * Callback whose argument is read as a nullable error message. A non-null message is shown to the
 * user. Null starts an async load of the parameter for deviceId and, if one comes back, applies it
 * at the presenter's selectedIndex.
 */
package app.settings

class PersistStateLambda(
    private val owner: DroneParamRepo,
    private val deviceId: Long
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val errorMessage = p1 as String?
        val presenter = owner
        if (errorMessage != null) {
            presenter.showMessage(errorMessage)
        } else {
            presenter.runAsync {
                val normalizeAngle = DroneParamRepo.loadParam(
                    presenter, deviceId
                )
                if (normalizeAngle != null) {
                    DroneParamRepo.applyParam(
                        presenter, presenter.selectedIndex, normalizeAngle
                    )
                }
            }
        }
        return Unit
    }
}
