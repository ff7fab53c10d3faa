/*
 * Pairs a task ID with a list of Group entries; both are reassignable.
 */
package com.ixdenix.ags.model

class GroupList(var taskId: Long, var groups: List<Group>)
