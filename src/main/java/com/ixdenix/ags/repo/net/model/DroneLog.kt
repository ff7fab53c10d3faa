/*
 * Record of a drone log: creation time, url and drone id.
 */
package com.ixdenix.ags.repo.net.model

class DroneLog(val createTime: Long, val url: String, val droneId: String)
