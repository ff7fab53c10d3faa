package app.proto

/** The entries of a FieldSet's map, in ascending field-number order. */
typealias PumpPage = MutableSet<MutableMap.MutableEntry<RecalcTask, Any?>>
