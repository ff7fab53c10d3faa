/*
 * Payload holding only the name of a group to create.
 */
package com.ixdenix.ags.repo.net.model

class CreateGroupInfo(val groupName: String)
