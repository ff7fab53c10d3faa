package app.ui.lambda

import app.names.Key
import app.types.Node

/** A value parameter of an annotation class's constructor, found by its [name]. */
interface ClassifierHolder {
    val name: Key
}

/** A value parameter that knows its type: [targetType] (null while it has none). */
interface ClassifierValue : ClassifierHolder {
    fun targetType(): Node?
}

/** An annotation class whose constructor's value parameters can be listed. */
interface ClassifierOwner {
    fun valueParameters(): List<ClassifierValue>
}
