package com.galbedex.rcsdk.internal.payload

//1，BLC 参数调节，包含 BLC 使能、lightBox 面积百分比参数调节、增加倍数参数调节；
//2，BMB 参数调节，包含 BMB 使能、亮碎片百分比增加倍数参数调节；
//3，DC 参数调节，包含 DC 使能、暗碎片百分比增加倍数参数调节。
data class SKYAIISPParameter (
    //1，BLC
    //BLC：使能,默认 false
    var enableBLC: Boolean = false
    //BLC：lightBox 面积百分比, 默认 area=0
    ,var areaBLC: Int=0
    //BLC：增加倍数, 默认 Strength=0
   ,var strengthBLC: Int=0

    //2，BMB
    //BMB：
    //是否使能， 默认 false
   ,var enableBMB: Boolean = false
    //增加倍数, 默认 Strength=0
   ,var strengthBMB: Int=0

    //3，DC
    //DC：
    //是否使能，默认 false
   ,var enableDC: Boolean = false
    //增加倍数, 默认 Strength=0
   ,var strengthDC: Int=0
){}
