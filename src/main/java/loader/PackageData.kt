package loader

import app.names.Expression2

/**
 * The classes of one package as read from its metadata: [classIndex] holds the data of each class
 * by its id, in the order the metadata lists them.
 */
class PackageData(@JvmField val classIndex: ClassIndex) {

    /** The class data of a package keyed by class id ([classesById], in metadata order). */
    class ClassIndex(@JvmField val classesById: LinkedHashMap<Expression2, Any?>)
}
