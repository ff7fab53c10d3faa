package com.ixdenix.ags.model

/** One row of a device check list: a name, its current value, and whether the row is shown. */
class SingleSettingString(var title: String, var value: String, var visible: Boolean)
