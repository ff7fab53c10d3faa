package app.device2

/** The older name of the RC model registry; callers read and set ControllerFactory.deviceModel. */
typealias ControllerFactory = DeviceModel
