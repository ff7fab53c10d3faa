/*
 * Holds one editable title and value pair, both kept as text.
 */
package com.ixdenix.ags.model

data class RealTimeParamsString(
    var title: String,
    var value: String,
)
