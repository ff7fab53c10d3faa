package I3

/**
 * The deserialization components (what kotlin-reflect calls DeserializationComponents): the
 * annotation and constant loader ([const_]) that reads the annotations of deserialized declarations.
 */
class T_2(@JvmField val const_: l7.l_2)
