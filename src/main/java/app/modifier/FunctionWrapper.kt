/*
 * Stores a function as a Lambda; construction throws ClassCastException for any other function
 * type.
 */
package app.modifier

import kotlin.jvm.internal.Lambda

class FunctionWrapper(function: () -> Any?) {
    val function: Lambda<*> = function as Lambda<*>
}
