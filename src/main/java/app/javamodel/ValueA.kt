package app.javamodel

import app.names.Key
import model.annotation.Argument
import model.value.AnnotationValue
import model.value.ClassValue
import model.value.EnumValue
import model.value.ObjectValue
import model.value.TypedValue2

/** An annotation argument read by reflection whose value is an array: [elements] are its entries as arguments. */
class ValueA(key: Key?, private val values: Array<*>) : TypedValue2(key), Argument {
    fun elements(): List<Argument> = values.map { argumentOf(null, it) }

    companion object {
        /** The argument for a value read from an annotation: an enum constant, annotation, array, class or plain value. */
        @JvmStatic
        fun argumentOf(key: Key?, value: Any?): Argument = when (value) {
            is Enum<*> -> EnumValue(key, value)
            is Annotation -> AnnotationValue(key, value)
            is Array<*> -> ValueA(key, value)
            is Class<*> -> ClassValue(key, value)
            else -> ObjectValue(key, value)
        }
    }
}
