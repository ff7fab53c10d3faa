package app.types

import app.annotations.Annotations

/** The attributes a type carries, among them its [annotations]; [EMPTY] carries none. */
class BuiltOptions private constructor(@get:JvmName("getAnnotations") val annotations: Annotations) {

    /** The same attributes with [newAnnotations] in place of the annotations; EMPTY when none are left. */
    fun replaceAnnotations(newAnnotations: Annotations): BuiltOptions =
        if (newAnnotations.isEmpty()) EMPTY else BuiltOptions(newAnnotations)

    companion object {
        @JvmField
        val EMPTY = BuiltOptions(Annotations.EMPTY)
    }
}
