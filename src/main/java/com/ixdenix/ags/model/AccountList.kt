/*
 * Pairs one task id with a list of UserInfo records, and both properties can be reassigned after
 * construction.
 */
package com.ixdenix.ags.model

class AccountList(
    var taskId: Long,
    var users: List<UserInfo>
)
