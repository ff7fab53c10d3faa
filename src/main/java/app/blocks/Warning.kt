/*
 * One warning with its code, message, description, priority and creation time; toString gives, for
 * example, "(3) msg:desc".
 */
package app.blocks

class Warning(val code: Int, val warnString: String, val descString: String = "", val priority: Int = 0, var createTime: Long = 0L, voiceString: String = "") {
    override fun toString(): String {
        return String.format("(%d) %s:%s", code, warnString, descString)
    }
}
