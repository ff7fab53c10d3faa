/*
 * Holds the string constants SBGL and ALL as compile-time values in a companion object, so they
 * are used without an instance.
 */
package com.ixdenix.ags.model

class AUTH {
    companion object {
        const val SBGL = "SBGL"
        const val ALL = "ALL"
    }
}
