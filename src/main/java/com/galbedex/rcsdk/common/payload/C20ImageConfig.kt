/*
 * Carries one set of C20 camera image settings as a mutable data class, so fields can be edited in
 * place and instances compared or copied by value.
 */
package com.galbedex.rcsdk.common.payload

/**
 * Every enum field defaults to UNKNOWN and every numeric one to 0; no ranges are checked here.
 */
data class C20ImageConfig constructor(
        /**
         * 图像翻转模式
         */
        var flip: FlipMode = FlipMode.UNKNOWN,
        /**
         * 日夜模式配置
         */
        var dayNightMode: C20DayNightMode = C20DayNightMode.UNKNOWN,
        /**
         * 亮度
         */
        var brightness: Int = 0,
        /**
         * 对比度
         */
        var contrastRatio: Int = 0,
        /**
         * 饱和度
         */
        var saturation: Int = 0,
        /**
         * 锐度
         */
        var sharpness: Int = 0,
        /**
         * 曝光
         */
        var exposure: Int = 0,
        /**
         * 图像制式
         */
        var imageFormat: C20ImageFormat = C20ImageFormat.UNKNOWN,
        /**
         * 宽动态模式
         */
        var wideDynamicMode: C20WideDynamicMode = C20WideDynamicMode.UNKNOWN,
        /**
         * 宽动态范围
         */
        var wideDynamicRange: Int = 0
)
