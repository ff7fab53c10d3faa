package com.ixdenix.ags.model

/**
 * One motor's readings as display texts (power check list). stateString is non-blank on a fault;
 * number is the motor's zero-based index, which its test and calibration commands name.
 */
class MotorString(
    var number: Int = 0,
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
