package app.reflect

import app.storage.LazyValue
import kotlin.reflect.KProperty

/** Lets a LazyValue back a property (`val x: T by LazyValue(...)`): reading it computes the value once. */
@Suppress("UNCHECKED_CAST")
operator fun <T> LazyValue.getValue(thisRef: Any?, property: KProperty<*>): T = invoke() as T
