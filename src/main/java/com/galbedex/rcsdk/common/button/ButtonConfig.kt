/*
 * Binds a button index to an action and a mode. ButtonHelper uses only indexes 0 to 15.
 */
package com.galbedex.rcsdk.common.button

data class ButtonConfig(val button:Int,
                        val action:ButtonAction,
                        val handleButtonMode: HandleButtonMode
                       ){

}
