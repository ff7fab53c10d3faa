package app.values

import app.records.EntryRecord

/** An annotation written as an annotation argument: the loaded annotation [value]. */
class AnnotationArgValue(override val value: EntryRecord) : ArgValue(value)
