package com.ixdenix.ags.model

/** One row of a device check list: a name, its current status, and whether its check mark is shown. */
class SingleSettingString(var numberString: String, var statusString: String, var checkShow: Boolean)
