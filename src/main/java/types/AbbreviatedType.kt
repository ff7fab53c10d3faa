package types

import app.types.RecalcTask
import app.types.VersionRequirementBuilder

/** Builds flexible types. */
object AbbreviatedType {
    /** The flexible type from [lowerBound] to [upperBound]; the bound itself when both are the same. */
    @JvmStatic
    fun create(lowerBound: RecalcTask, upperBound: RecalcTask): VersionRequirementBuilder =
        if (lowerBound == upperBound) lowerBound else ClassBuilder(lowerBound, upperBound)
}
