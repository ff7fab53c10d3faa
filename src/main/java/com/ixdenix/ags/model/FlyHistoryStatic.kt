package com.ixdenix.ags.model

/**飞行任务统计数据类型*/
class FlyHistoryStatic(/*飞行架次*/
        val sortieCount: Int,

        /*飞行时长*/
        val flightTime: Float,

        /*洒药面积*/
        val sprayRange: Float,

        /*洒药量*/
        val sprayCapacity: Float,

        /*行驶里程*/
        val mileage: Float)
