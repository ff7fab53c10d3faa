/*
 * Implements Density by delegating conversion between Sp and pixels to a FloatTransform, unpacking
 * and packing Sp values as Long.
 */
package ui.density

import transform.FloatTransform
import units.combineBits

internal class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: FloatTransform,
) : Density {
    override fun toPx(value: Long): Float {
        // 4294967296L is the unit type bits of Sp
        check(UnitType.same(PackedUnit.typeBits(value), 4294967296L)) { "Only Sp can convert to Px" }
        return converter.toScreen(PackedUnit.floatValue(value))
    }

    override fun toSp(value: Float): Long {
        // Packs the converter's result with the same Sp type bits that toPx checks, so toPx
        // accepts what toSp returns.
        return combineBits(4294967296L, converter.toValue(value))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityWithConverter) return false

        // Float.compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which
        // keeps equals consistent with Float.hashCode below.
        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false
        if (converter != other.converter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + fontScale.hashCode()
        result = 31 * result + converter.hashCode()
        return result
    }

    override fun toString(): String {
        return "DensityWithConverter(" +
            "density=$density, " +
            "fontScale=$fontScale, " +
            "converter=$converter)"
    }
}
