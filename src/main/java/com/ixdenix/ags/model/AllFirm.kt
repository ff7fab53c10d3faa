package com.ixdenix.ags.model

/** The firmware versions published on the upgrade server, by component name. */
class AllFirm(val firms: Map<String, String>?) {
    override fun toString(): String = "AllFirm($firms)"
}
