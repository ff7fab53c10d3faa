package app.eft.ui

/**
 * Plain holder of a device's id, model, editable name and url.
 */
class DeviceInfo2 (
    val id: String,
    var name: String,
    val model: String,
    var url: String
)
