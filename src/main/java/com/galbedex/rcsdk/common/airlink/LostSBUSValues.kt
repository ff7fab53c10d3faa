/*
 * Holds sixteen mutable integer channel values with fixed defaults: 1500 for channels one to four,
 * 1300 for channel five and zero for channels six to sixteen. toString prints all sixteen in
 * order.
 */
package com.galbedex.rcsdk.common.airlink

class LostSBUSValues {
    var chan1:Int=1500
    var chan2:Int=1500
    var chan3:Int=1500
    var chan4:Int=1500
    var chan5:Int=1300
    var chan6:Int=0
    var chan7:Int=0
    var chan8:Int=0
    var chan9:Int=0
    var chan10:Int=0
    var chan11:Int=0
    var chan12:Int=0
    var chan13:Int=0
    var chan14:Int=0
    var chan15:Int=0
    var chan16:Int=0

    override fun toString(): String {
        return "LostSBUSValues(chan1=$chan1, chan2=$chan2, chan3=$chan3, chan4=$chan4, chan5=$chan5, chan6=$chan6, chan7=$chan7, chan8=$chan8, chan9=$chan9, chan10=$chan10, chan11=$chan11, chan12=$chan12, chan13=$chan13, chan14=$chan14, chan15=$chan15, chan16=$chan16)"
    }
}
