package com.ixdenix.ags.model

/** Body of a block share: the phone (with area code) of the user to share with. */
class UserPhone(val phone: String, val area: String? = null)
