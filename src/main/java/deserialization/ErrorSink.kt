package deserialization

/** Where the deserialization reports incomplete or inconsistent metadata. */
interface ErrorSink
