package platform

/** Adds the platform's extra members (of mapped built-in classes) to deserialized classes. */
interface ClassPartsProvider
