/*
 * Data class, so equality, hashing and copy use cropId and cropName.
 */
package com.ixdenix.ags.model

data class Species(
    val cropId: Int,
    val cropName: String
)
