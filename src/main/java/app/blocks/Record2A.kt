package app.blocks

/**
 * A two-value record the drone controller publishes through one of AppState's LiveData fields
 * (the value code and its reading as the telemetry message gives them).
 */
data class Record2A(val first: Int = 0, val second: Int = 0)
