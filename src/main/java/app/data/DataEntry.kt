package app.data

/** One entry of the entry list a [app.core.ClientHelper] built with (count, entries) holds. */
interface DataEntry
