/*
 * Minimal drone reference with a required id and nullable name.
 */
package com.ixdenix.ags.model

class DroneBrief(val droneId: String, val droneName: String?)
