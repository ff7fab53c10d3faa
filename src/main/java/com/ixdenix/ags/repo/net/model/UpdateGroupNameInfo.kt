/*
 * Payload with a new group name and the id of its group.
 */
package com.ixdenix.ags.repo.net.model

class UpdateGroupNameInfo(val groupName: String, val groupId: Long)
