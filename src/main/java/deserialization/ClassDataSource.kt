package deserialization

/** Finds the serialized data of a class by its class id. */
interface ClassDataSource
