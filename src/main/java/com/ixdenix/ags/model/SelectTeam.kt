package com.ixdenix.ags.model

/** A team a drone flew for, for the flight filter (oper/drones/{id}/groups). */
class SelectTeam(val groupId: Long, val groupName: String?)
