/*
 * Payload of nullable block ids with a start and an end time.
 */
package com.ixdenix.ags.repo.net.model

class SquareBlock(val blockIds: Array<Long?>, val startTime: Long, val endTime: Long)
