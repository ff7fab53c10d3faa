/*
 * Holds a task id together with a list of Block objects.
 */
package com.ixdenix.ags.model

class BlockList(var taskId: Long, var blocks: List<Block>)
