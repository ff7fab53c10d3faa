/*
 * Holds a remembered flag for each of eight keys, all false until set; it has the same shape as
 * ButtonLockMode but is a separate type.
 */
package com.galbedex.rcsdk.common.remotecontroller

// 记忆按键
class SaveButtonValue {
    var key1 = false
    var key2 = false
    var key3 = false
    var key4 = false
    var key5 = false
    var key6 = false
    var key7 = false
    var key8 = false
    override fun toString(): String {
        return "SaveButtonValue(key1=$key1, key2=$key2, key3=$key3, key4=$key4, key5=$key5, key6=$key6, key7=$key7, key8=$key8)"
    }
}
