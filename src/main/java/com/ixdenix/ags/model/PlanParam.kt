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
    var valveSize: Int = 0
    var centrifugalSize: Int = 0
    var seedRotateSpeed: Int = 0
    var pumpMode: Int = 1
    var seedMode: Int = 1
    /** Spray width (ridge spacing) in metres. */
    var width: Float = 0f
    var maxSpeed: Float = 0f
    /** The pesticide/seed material chosen for the work, 0 and "" when none. */
    var materialId: Int = 0
    var materialName: String = ""

    // Route planning settings the plan was generated with, restored into RouteViewModel.
    /** 0 none, 1 parallel lines, 2 nearest, 3 step, 4 by edge (RouteViewModel.mode). */
    var planType: Int = 0
    var curEdge: Int = 0
    var curAngle: Int = 0
    var curRadius: Float = 0f
    var curRidge: Float = 0f
    /** Safety distance to each boundary edge, in metres, one per edge. */
    var edgeSafeDist: Array<Float> = emptyArray()
    var barrierSafeDist: Float = 0f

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
