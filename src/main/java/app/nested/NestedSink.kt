package app.nested

import app.names.Key
import app.records.EntryRecord
import app.typing.ActionSink
import app.values.AnnotationArgValue
import view.LayoutHolder

/**
 * The arguments of an annotation nested in another one's argument [key]: everything goes to the
 * nested annotation's [visitor]; when it is finished, the one annotation it added to [result] is
 * stored in the [owner]'s arguments under [key].
 */
class NestedSink(
    private val visitor: ActionSink,
    private val owner: LayoutHolder,
    private val key: Key,
    private val result: ArrayList<Any?>,
) : ActionSink by visitor {

    override fun finish() {
        visitor.finish()
        (owner.map as HashMap<Key, Any?>)[key] = AnnotationArgValue(result.single() as EntryRecord)
    }
}
