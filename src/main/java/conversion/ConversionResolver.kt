package conversion

/** Resolves SAM conversions of the deserialized Java functional interfaces. */
interface ConversionResolver
