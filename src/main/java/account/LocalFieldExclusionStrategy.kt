/*
 * Gson exclusion rule that never skips a whole class and skips every field whose name starts with
 * "local".
 */
package account

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * 不保存以local开头的成员
 */
class LocalFieldExclusionStrategy : ExclusionStrategy {

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }

    override fun shouldSkipField(f: FieldAttributes?): Boolean {
        // The match is case-sensitive: "localId" is skipped but "LocalId" is kept.
        return f != null && f.name.startsWith("local")
    }
}
