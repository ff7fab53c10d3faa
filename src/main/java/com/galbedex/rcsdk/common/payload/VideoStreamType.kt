/*
 * Maps integer stream codes to a visible, thermal or unknown stream and converts the thermal flag
 * both ways.
 */
package com.galbedex.rcsdk.common.payload

/**
 * Video stream type
 */
enum class VideoStreamType(
  val value :Int
) {
  Unknown(-1), Visible(0), Thermal(1);

  /**
   * True when the flag asks for another stream, so Unknown always differs.
   */
  fun isDiffStatus(ir:Boolean):Boolean{
    val goalStatus = if(ir) Thermal else Visible
    return this != goalStatus
  }

  companion object {
    fun valueOf(ir: Boolean):VideoStreamType{
      return if(ir) Thermal else Visible
    }

    /**
     * Codes with no matching entry, such as 5, give Unknown.
     */
    fun valueOf(value: Int) = values().find { it.value == value } ?: Unknown
  }
}
