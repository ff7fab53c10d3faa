package com.ixdenix.ags.model

/**
 * Each status carries a fixed integer code, LOCK 0 to WORK 3, distinct from its ordinal position.
 */
enum class FlyStatus(val status: Int) {
    /*封锁*/
    LOCK(0),

    /*在线*/
    ONLINE(1),

    /*离线*/
    OFFLINE(2),

    /*作业*/
    WORK(3)

}
