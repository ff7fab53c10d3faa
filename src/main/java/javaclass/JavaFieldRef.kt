package javaclass

import app.names.Key
import java.lang.reflect.Field

/** A Java field read by reflection. */
class JavaFieldRef(@JvmField val field: Field) {
    val name: Key get() = Key.identifier(this.field.name)
    val isEnumConstant: Boolean get() = this.field.isEnumConstant
}
