/*
 * Reads a property from the `storage` of the `PropertyOwner` at a fixed index, so one delegate
 * class serves every slot.
 */
package app.core

import app.owner.PropertyOwner
import app.property.PropertyDelegate
import reflection.KParameterHolder

class IndexedPropertyDelegate : PropertyDelegate {
    @JvmField
    var index = 0

    constructor(index: Int) {
        this.index = index
    }

    constructor()

    override fun getValue(thisRef: Any, property: KParameterHolder): Any? {
        return (thisRef as PropertyOwner).storage[index]
    }
}
