package attributes

/** Translates a type's annotations into type attributes when types are deserialized. */
enum class AttributeTranslator {
    /** The translator every deserialization uses unless it is given others. */
    DEFAULT
}
