package deserialization

/** Builds the flexible (platform) types that metadata describes. */
interface FlexibleTypeFactory
