package locator

/**
 * One choice of location source in the work screens' picker: [type] is the source code (0 phone,
 * 1 drone, 2 map centre), shown with the string [titleRes] and the drawable [iconRes].
 */
class LocatorEntry(val type: Int, val titleRes: Int, val iconRes: Int)
