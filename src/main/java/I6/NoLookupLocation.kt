package I6

/** Where a name lookup comes from: here only the Java class loader's lookups. */
enum class NoLookupLocation {
    FROM_JAVA_LOADER
}
