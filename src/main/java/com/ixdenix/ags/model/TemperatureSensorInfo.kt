package com.ixdenix.ags.model

/** The temperature sensors the drone reports, °C, in sensor order. */
class TemperatureSensorInfo(val temperatures: FloatArray = FloatArray(0))
