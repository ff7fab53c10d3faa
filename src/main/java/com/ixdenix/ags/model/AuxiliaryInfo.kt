package com.ixdenix.ags.model

/** The auxiliary (payload port) readings the drone reports: port states as raw values. */
class AuxiliaryInfo(val values: IntArray = IntArray(0))
