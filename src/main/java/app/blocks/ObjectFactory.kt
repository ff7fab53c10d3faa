/*
 * Supplies a function that builds a new DefaultTypeList on each call.
 */
package app.blocks

object ObjectFactory {
    val instance = { DefaultTypeList() }
}
