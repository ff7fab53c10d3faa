package reflect.raw

import app.types.RecalcTask
import reflect.checker.FlexibleType

/** A raw Java type (List for List<T>): flexible between its erased bounds. */
abstract class RawFlexibleType(lowerBound: RecalcTask, upperBound: RecalcTask) : FlexibleType(lowerBound, upperBound)

/** The substitution that erases type arguments when a raw type is used. */
interface RawSubstitution

/** How a raw type was erased: for a supertype or a member, with which bound. */
interface RawTypeAttributes
