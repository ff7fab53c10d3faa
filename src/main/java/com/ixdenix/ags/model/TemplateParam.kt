/*
 * Named template that may hold no parameters yet.
 */
package com.ixdenix.ags.model

class TemplateParam(
    val id: Long,
    val name: String,
    var param: TemplateData?
) {
    var localId = 0L
}
