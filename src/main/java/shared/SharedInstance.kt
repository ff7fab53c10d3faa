package shared

/**
 * The shared singleton that NestedBitSet's serial-transport constructor reads before it records
 * the transport; the code uses no member of it, only the instance.
 */
object SharedInstance
