/*
 * Holds fixed limits as compile-time constants: a minimum version number plus paired minimum and
 * maximum bounds for spray area, spray quantity and flight speed.
 */
package com.ixdenix.ags.model

object Constant {
    const val MIN_VER = 220312

    /**
     * 施药面积参数范围
     */
    const val SPRAY_MU_MIN = 200F
    const val SPRAY_MU_MAX = 100000F



    /**
     * 施药量参数范围  单位:kg
     */
    const val SPRAY_KG_MIN = 200F
    const val SPRAY_KG_MAX = 200000F



    /**
     * 飞行速度
     */
    const val SPRAY_MIN_SPEED = 0.3f
    const val SPRAY_MAX_SPEED = 13.8f

}
