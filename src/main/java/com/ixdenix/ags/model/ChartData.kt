/*
 * Wraps a named, typed chart record whose param string is parsed into TemplateData on demand. Each
 * numeric getter reads one field from that parse and returns it as Float, or 0f when param is null
 * or the chain yields null.
 */
package com.ixdenix.ags.model

import app.core.ByteRecord

class ChartData(
    val id: Long,
    val name: String,
    var param: String?,
    val type: Int?,
    val data: ByteRecord?,
) {
    /** A material's parameters, held in [param] in TemplateData's format; null when it has none. */
    private val material: TemplateData? get() = param?.let { TemplateData.fromString(it) }

    /**
     * material has no backing field, so each getter here parses param again; reading all twelve
     * parses it twelve times.
     */
    val abSpeed: Float get() = material?.speed ?: 0f
    val centrifugalSize: Float get() = material?.centrifugalSize?.toFloat() ?: 0f
    val seedRotateSpeed: Float get() = material?.seedRotateSpeed?.toFloat() ?: 0f
    val pumpSize: Float get() = material?.pumpSize ?: 0f
    val seedMu: Float get() = material?.seedMu ?: 0f
    val sprayMu: Float get() = material?.sprayMu ?: 0f
    val sprayLMin: Float get() = material?.sprayLMin ?: 0f
    val valveSize: Float get() = material?.valveSize?.toFloat() ?: 0f
    val autoSpeed: Float get() = material?.autoSpeed ?: 0f
    val width: Float get() = material?.width ?: 0f
    val height: Float get() = material?.height ?: 0f
    /**
     * Because of the 0f fallback, a missing value cannot be told apart from a real zero.
     */
    val maxSpeed: Float get() = material?.maxSpeed ?: 0f
}
