package app.http2

abstract class ConnectionListener2 {
    abstract fun onStream(stream: FlightMarker)

    /**
     * By default settings are ignored; subclasses override only when they need them.
     */
    open fun onSettings(connection: ConnectionDefaults, settings: DefaultTypeList) {
    }

    companion object {
        @JvmField
        val NO_OP: ListDialog = ListDialog()
    }
}
