/*
 * Immutable totals record with spray areas, flight time, counts and spray capacity, compared field
 * by field as a data class.
 */
package com.ixdenix.ags.model

data class TftzStatic(val sprayArea: Float,
                      val todaySprayArea: Float,
                      val subSprayArea: Float,
                      val flightTime: Int,
                      val droneCount: Int,
                      val flightCount: Int,
                      val sprayCapacity: Float)
