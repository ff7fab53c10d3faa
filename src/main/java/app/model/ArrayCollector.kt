package app.model

import app.dispatch2.Environment2
import app.names.Expression2
import app.names.Key
import app.records.EntryRecord
import app.typing.ActionSink
import app.typing.Resolver
import app.types.TypeRef
import app.values.AnnotationArgValue
import app.values.ArrayArgValue
import app.values.ScopedArgValue
import app.values.TypeArgValue
import deserialization.AnnotationLoader
import view.LayoutHolder
import wrappers.Value

/**
 * The elements of the array argument [key] of an annotation being loaded by [loader]: each element
 * is collected in order, and at [end] the array is stored in the [owner]'s arguments under [key].
 */
class ArrayCollector(
    private val loader: AnnotationLoader,
    private val key: Key,
    private val owner: LayoutHolder,
) : Resolver {

    private val elements = ArrayList<Any?>()

    /** A class literal element. */
    override fun apply(d: Value) {
        elements.add(TypeArgValue(TypeRef(d)))
    }

    /** An enum entry element: the enum class [expr] and the entry's name [source]. */
    override fun attach(expr: Expression2, source: Key) {
        elements.add(ScopedArgValue(expr, source))
    }

    /** A plain value element. */
    override fun release(resource: Any?) {
        elements.add(loader.createEntry(key, resource))
    }

    /** An annotation element of class [expr]: added once its own arguments were visited. */
    override fun open(expr: Expression2): ActionSink {
        val list = ArrayList<Any?>()
        val visitor = loader.loadAnnotation(expr, Environment2.NO_SOURCE, list)!!
        return object : ActionSink by visitor {
            override fun finish() {
                visitor.finish()
                elements.add(AnnotationArgValue(list.single() as EntryRecord))
            }
        }
    }

    override fun end() {
        (owner.map as HashMap<Key, Any?>)[key] = ArrayArgValue(elements)
    }
}
