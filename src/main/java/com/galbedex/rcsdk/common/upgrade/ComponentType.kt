package com.galbedex.rcsdk.common.upgrade

/** Component a firmware upgrade targets. */
enum class ComponentType {
    S10, C10P, C11, C12, C13, EPTZ, G12AIRLINK
}
