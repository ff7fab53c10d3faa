package com.ixdenix.ags.model

import com.google.gson.Gson

/** The work parameters stored with a plan (Plan.param, JSON). */
class PlanParam {
    var height: Float = 0f
    var speed: Float = 0f
    var sprayMu: Float = 0f
    var seedMu: Float = 0f
    var pumpSize: Float = 0f
    var sprayLMin: Float = 0f
    var valveSize: Float = 0f
    var centrifugalSize: Float = 0f
    var seedRotateSpeed: Float = 0f
    var pumpMode: Int = 1
    var seedMode: Int = 1

    override fun toString(): String = Gson().toJson(this)

    companion object {
        /** Parses Plan.param; null for blank or malformed text. */
        @JvmStatic
        fun fromString(text: String?): PlanParam? {
            if (text.isNullOrBlank()) return null
            return try {
                Gson().fromJson(text, PlanParam::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
