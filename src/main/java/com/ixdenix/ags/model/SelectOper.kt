package com.ixdenix.ags.model

/** A user who flew a drone, for the flight filter (oper/drones/{id}/users). */
class SelectOper(val userId: Long, val userName: String?)
