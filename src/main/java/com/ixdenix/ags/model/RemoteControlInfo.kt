package com.ixdenix.ags.model

/** The remote controller's state as the drone link reports it. */
class RemoteControlInfo(val model: String = "", val battery: Int = 0, val signal: Int = 0)
