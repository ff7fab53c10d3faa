package deserialization

import app.bridge2.ClassData
import app.names.Expression2

/** Finds the serialized data of a class by its class id; null when it has none for that class. */
interface ClassDataFinder {
    fun findClassData(classId: Expression2): ClassData?
}
