package com.galbedex.rcsdk.common

/** Value type of keys whose command carries no data (a set or action without a result). */
class EmptyMsg {
    override fun toString(): String = "EmptyMsg"
}
