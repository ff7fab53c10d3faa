package tasks

import deserialized.DeserializedClass

/** A call run later; kind 18: the annotations of enum entry argument of DeserializedClass receiver. */
class DeferredCall(@JvmField val receiver: Any?, @JvmField val kind: Int, @JvmField val argument: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        18 -> (receiver as DeserializedClass).enumEntryAnnotations(argument)
        else -> throw IllegalStateException("DeferredCall kind $kind")
    }
}
