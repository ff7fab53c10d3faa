/*
 * Plain holder of a device's id, name, model and url. Only name and url can change.
 */
package app.eft.ui

class DeviceInfo2 (
    @JvmField val id: String,
    @JvmField var name: String,
    @JvmField val model: String,
    @JvmField var url: String
)
