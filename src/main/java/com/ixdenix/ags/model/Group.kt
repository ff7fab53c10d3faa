/*
 * Holds a group's ID and name; both stay reassignable after construction.
 */
package com.ixdenix.ags.model

class Group(var groupId: Long, var groupName: String)
