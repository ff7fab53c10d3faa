package app.block

/**
 * A row of the param table: one saved drone-parameter set (a template) of a user.
 *
 * @param id the local row id (_id), 0 before the insert
 * @param type the drone (vehicle) type the parameters belong to
 * @param paramName the template name
 * @param paramValue the parameters, as the server's text (JSON)
 */
class ParamEntry(
    @JvmField var id: Long,
    @JvmField var type: Int,
    @JvmField var paramName: String,
    @JvmField var paramValue: String,
) {
    /** The server's id of the template, 0 while it exists only on this device. */
    @JvmField var paramId: Long = 0L
    @JvmField var userId: Long = 0L
    /** Created or edited on this device and not yet uploaded. */
    @JvmField var isLocal: Boolean = true
    /** Edited on this device since the last upload. */
    @JvmField var isUpdate: Boolean = false
    /** Deleted on this device; the row stays until the deletion reaches the server. */
    @JvmField var isDelete: Boolean = false
    @JvmField var updateTime: Long = System.currentTimeMillis()

    /** The drone type, under the name the sync code uses. */
    var vehicleId: Int
        get() = type
        set(value) {
            type = value
        }

    /** Whether the row has changes the server does not know yet. */
    var dirty: Boolean
        get() = isLocal || isUpdate
        set(value) {
            isLocal = value
            isUpdate = value
        }

    /** The server's id, under the name the sync code uses. */
    var remoteId: Long
        get() = paramId
        set(value) {
            paramId = value
        }

    /**
     * [isLocal] under the name fetchDroneParam reads it (its kind 1 hands this flag on as the
     * DroneParam's isLocal).
     */
    val locked: Boolean
        get() = isLocal

    /** The parameter text under its column name. */
    var param: String
        get() = paramValue
        set(value) {
            paramValue = value
        }

    override fun toString(): String =
        "ParamEntry(id=$id, type=$type, name=$paramName, paramId=$paramId, local=$isLocal, update=$isUpdate, delete=$isDelete)"
}
