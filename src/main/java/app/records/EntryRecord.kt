package app.records

import app.dispatch2.Environment2
import app.names.Key
import app.types.SimpleType

/** One annotation read from a class file: its type, its arguments by name and where it was read from. */
class EntryRecord(val type: SimpleType, val arguments: Map<Key, Any?>, val source: Environment2?)
