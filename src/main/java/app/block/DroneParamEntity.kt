package app.block

/** The param-table row under the name the template code uses. */
typealias DroneParamEntity = ParamEntry
