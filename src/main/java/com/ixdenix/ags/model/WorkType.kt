/*
 * Pairs a work type's numeric id with its display name.
 */
package com.ixdenix.ags.model

data class WorkType(
    val workTypeId: Int,
    val workTypeName: String
)
