package gestures

import app.names.Key
import app.storage.LazyValue

/** The enum entries of a deserialized enum by name ([entries]) and the lazily computed set of their names. */
class EnumEntryTable(@JvmField val entries: LinkedHashMap<Key, Any?>, @JvmField val entryNames: LazyValue)
