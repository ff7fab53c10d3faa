/*
 * Payload pairing a group id with optional user id and phone strings.
 */
package com.ixdenix.ags.repo.net.model

class AddGroupMemberInfo(val groupId: Long, val userIds: String?, val phones: String?)
