package app.core

/** The firmware version report of a device; the same class as VersionInfo. */
typealias FirmwareInfo = VersionInfo
