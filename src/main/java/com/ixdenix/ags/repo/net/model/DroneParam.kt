/*
 * Named parameter with an integer type; the secondary constructor also sets the local flag and
 * both ids, which otherwise stay false and zero.
 */
package com.ixdenix.ags.repo.net.model

class DroneParam(val type: Int, val paramName: String, var param: String?) {
    var isLocal: Boolean = false
    var paramId: Long = 0
    var localId: Long = 0

    constructor(
        type: Int, paramName: String, param: String?, isLocal: Boolean, paramId: Long, localId: Long
    ) : this(
        type, paramName, param
    ) {
        this.isLocal = isLocal
        this.paramId = paramId
        this.localId = localId
    }
}
