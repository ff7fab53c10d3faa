/*
 * Thunk that produces the value arguments for a Java deprecation annotation: a single-entry map
 * from deprecatedName to a fixed message string.
 */
package annotations

import app.collections.MapUtil
import app.common.Pair2
import app.functions.Thunk
import app.names.Key
import wrappers.StringValue

object DeprecatedAnnotationFactory : Thunk {
    override fun invoke(): Any? {
        val key: Key = AnnotationMapper.deprecatedName
        val value = StringValue("Deprecated in Java")
        return MapUtil.singletonMap(Pair2(key, value))
    }
}
