package app.location2

/**
 * A client of the location service's activity and update APIs; requests made through it are
 * carried by TypedHolder (kinds 18 and 19) to the connected service.
 */
interface FusedProviderClient
