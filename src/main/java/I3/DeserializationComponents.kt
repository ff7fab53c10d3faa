package I3

/**
 * The deserialization components (kotlin-reflect's DeserializationComponents): the annotation and
 * constant loader ([annotationAndConstantLoader]) that reads the annotations of deserialized
 * declarations.
 */
class DeserializationComponents(@JvmField val annotationAndConstantLoader: l7.AnnotationAndConstantLoader)
