package com.ixdenix.ags.model

/** One motor's readings as display texts (power check list). stateString is non-blank on a fault. */
class MotorString(
    var numberString: String = "",
    var state: String = "",
    var stateString: String = "",
    var speed: String = "",
    var percent: String = "",
    var current: String = "",
    var voltage: String = "",
    var temperature: String = "",
    var duration: String = "",
    var throttleSource: String = ""
)
