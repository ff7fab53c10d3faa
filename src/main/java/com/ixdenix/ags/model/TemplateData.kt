/*
 * Holds one spray and seeding parameter template and stores it as a single comma-separated line.
 * toString writes sixteen fields in a fixed order and fromString reads them back by position, so
 * both must change together. Shorter lines are accepted: missing trailing fields keep their zero
 * defaults.
 */
package com.ixdenix.ags.model

import parsing.StringUtils2
import java.util.Locale

class TemplateData {


    /**
     * 喷头流量
     */
    var sprayMu = 0f

    /**
     * 抛洒流量
     */
    var seedMu = 0f

    /**
     * 喷洒泵大小
     */
    var pumpSize = 0f

    /**
     * 离心泵大小
     */
    var centrifugalSize = 0

    /**
     * 播撒轮旋转速度
     */
    var seedRotateSpeed = 0

    /**
     * 电动阀大小
     */
    var valveSize = 0

    /**
     * 泵控模式
     */
    var pumpMode = 0

    /**
     * 飞行高度
     */
    var height = 0f

    /**
     * 飞行幅宽
     */
    var width = 0f

    /**
     * 飞行速度
     */
    var speed = 0f

    /**
     * 最大飞行速度
     */
    var maxSpeed = 0f

    var materialId = 0L
    var materialName = ""

    var autoSpeed = 0f

    /**
     * 播撒控制模式
     */
    var seedMode = 0

    /**
     * 每分钟喷洒量 L/min
     */
    var sprayLMin = 0f

    /**
     * 格式：
     * 喷洒流量，播撒流量，喷洒泵大小，离心泵大小，播撒轮旋转速度，电动阀大小，
     * 泵控模式，飞行高度，喷幅，飞行速度，最大飞行速度，兑药ID，兑药名，自动速度，
     * 播撒控制模式，L/min
     */
    override fun toString(): String {
        // Locale.US forces a dot as the decimal separator, so no comma appears inside a number;
        // %.2f rounds, so 1.236 is stored as 1.24 and the round trip is not exact.
        return String.format(
            Locale.US,
            "%.2f,%.2f,%.2f,%d,%d,%d,%d,%.2f,%.2f,%.2f,%.2f,%d,%s,%.2f,%d,%.2f",
            sprayMu,
            seedMu,
            pumpSize,
            centrifugalSize,
            seedRotateSpeed,
            valveSize,
            pumpMode,
            height,
            width,
            speed,
            maxSpeed,
            materialId,
            materialName,
            autoSpeed,
            seedMode,
            sprayLMin
        )
    }

    companion object {
        fun fromString(s: String): TemplateData {
            // The first thirteen fields are read without a size check.
            val params = StringUtils2.split(s, ",")
            val data = TemplateData()
            data.sprayMu = params[0].toFloat()
            data.seedMu = params[1].toFloat()
            data.pumpSize = params[2].toFloat()
            data.centrifugalSize = params[3].toInt()
            data.seedRotateSpeed = params[4].toInt()
            data.valveSize = params[5].toInt()
            data.pumpMode = params[6].toInt()
            data.height = params[7].toFloat()
            data.width = params[8].toFloat()
            data.speed = params[9].toFloat()
            data.maxSpeed = params[10].toFloat()
            data.materialId = params[11].toLong()
            // toString writes materialName unescaped, so fields beyond the sixteenth come from
            // commas inside it and are joined back into the name.
            val extra = if (params.size > 16) params.size - 16 else 0
            // Example: a name A,B gives 17 fields and extra 1, so the name joins fields 12 and 13,
            // and autoSpeed comes from field 14.
            data.materialName = (12..12 + extra).joinToString(",") { params[it] }
            // A line with only 13 fields leaves autoSpeed, seedMode and sprayLMin at 0; each later
            // field is read only if present.
            if (params.size >= 14 + extra) {
                data.autoSpeed = params[13 + extra].toFloat()
            }
            if (params.size >= 15 + extra) {
                data.seedMode = params[14 + extra].toInt()
            }
            if (params.size >= 16 + extra) {
                data.sprayLMin = params[15 + extra].toFloat()
            }
            return data
        }
    }
}
