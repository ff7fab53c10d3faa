/*
 * Base class for a color space identified by a model, an id and a name, leaving value ranges and
 * conversions to subclasses. Construction validates the name and id, and equality, hashing and the
 * printed form are all built from those three values.
 */
package color

import hashing.HashCodes

abstract class ColorSpace2(val model: Long, val id: Int, val name: String) {

        init {
            // An empty name throws IllegalArgumentException; ids -1 through 63 pass, while 64 or
            // -2 throw.
            require(!name.isEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
            require(id >= -1 && id <= 63) { "The id must be between -1 and 63" }
        }

        abstract fun getMinValue(component: Int): Float
        abstract fun getMaxValue(component: Int): Float
        abstract fun toRgb(r: Float, g: Float, b: Float): Long
        abstract fun toLinear(r: Float, g: Float, b: Float): Float
        open fun isWideGamut(): Boolean {
            return false
        }
        abstract fun connect(
        v: Float,
        v1: Float,
        v2: Float,
        a: Float,
        space: ColorSpace2
    ): Long

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires the exact same runtime class, so instances of two different subclasses with
            // equal id, name and model are still unequal.
            if (other == null || javaClass != other.javaClass) return false
            val colorSpace = other as ColorSpace2
            return id == colorSpace.id && name == colorSpace.name && Field.equalsModel(
                model,
                colorSpace.model
            )
        }
        override fun hashCode(): Int {
            return HashCodes.combine(model, name.hashCode() * 31, 31) + id
        }
        final override fun toString(): String {
            // Any model that matches none of the four Field models checked here prints as Unknown.
            return this.name + " (id=" + this.id + ", model=" + (if (Field.equalsModel(
                    model,
                    Field.rgb
                )
            ) "Rgb" else if (Field.equalsModel(
                    model,
                    Field.xyz
                )
            ) "Xyz" else if (Field.equalsModel(
                    model,
                    Field.lab
                )
            ) "Lab" else if (Field.equalsModel(
                    model,
                    Field.cmyk
                )
            ) "Cmyk" else "Unknown") + ")"
        }
    }
